/*
 * Connects the app to a given Wi-Fi network through one shared instance, using ModernWifiConnector
 * on API 29 and above and LegacyWifiConnector below. Each connect call first clears the stored
 * SSID and password and unregisters the previous callback. It then stores the new values only
 * after a successful connection. The result is a Single<Unit> observed on the main thread, or a
 * WifiDisabledException error when Wi-Fi is off.
 */
package app.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import org.slf4j.LoggerFactory
import java.util.Optional
import java.util.concurrent.TimeUnit

/**
 * Responsible for connecting to WiFi network.
 * Implemented as Singleton for consistent state about SSID, password and network callback.
 */
class WifiConnectionManager private constructor(private val context: Context) {
    val logger = LoggerFactory.getLogger(WifiConnectionManager::class.java)

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    var ssid: String? = null
        private set

    var password: String? = null
        private set

    /**
     * Set only on the API 29+ path; connect unregisters it before starting another request.
     */
    var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * The network of the last successful connection.
     */
    var connectedNetwork: Network? = null

    fun connect(ssid: String, password: String): Single<Unit> {
        // Credentials stay null unless this attempt succeeds, so they always describe the last
        // completed connection.
        this@WifiConnectionManager.ssid = null
        this@WifiConnectionManager.password = null
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        return if (wifiManager.isWifiEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val modernConnector = ModernWifiConnector(context, ssid, password)
                // The pair is held back three seconds after the network becomes available before
                // the callback is stored and the network passed on.
                Single.create<Pair<Optional<Network>, ConnectivityManager.NetworkCallback>> { emitter ->
                    modernConnector.requestNetwork(emitter)
                }.delay(3, TimeUnit.SECONDS)
                    .doOnSuccess {
                        networkCallback = it.second
                    }
                    .map { it.first }
                    .observeOn(AndroidSchedulers.mainThread())
            } else {
                val legacyConnector = LegacyWifiConnector(context, ssid, password)
                // The timeout covers the five-second delay too, so the receiver has about 15
                // seconds. For example, a match at 16 s would finish at 21 s and fail.
                Completable.create { emitter ->
                    legacyConnector.connectNetwork(emitter)
                }.delay(5, TimeUnit.SECONDS)
                    .timeout(20, TimeUnit.SECONDS)
                    .andThen(Single.defer {
                        // Deferred so the active network is read only after the delay, not when
                        // the chain is assembled.
                        legacyConnector.initNetwork()
                    }).observeOn(AndroidSchedulers.mainThread())
            }.doOnSuccess {
                // An empty Optional is logged as an error, but the Single still succeeds, and the
                // stored credentials stay null.
                if (it.isPresent) {
                    logger.debug("Connected: ${it.get()}")
                    val network = it.get() as Network
                    val networkInfo: NetworkInfo? = connectivityManager.getNetworkInfo(network)
                    if (networkInfo != null) {
                        logger.debug("Network: $networkInfo")
                    }
                    this.ssid = ssid
                    this.password = password
                    connectedNetwork = network
                } else {
                    logger.error("No wifi network")
                }
            }
                .doOnError {
                    logger.error("Not connected", it)
                }
                .map { }
        } else {
            Single.error(WifiDisabledException())
        }
    }

    /**
     * Provides 'failure scenario' when WiFi is disabled
     */
    class WifiDisabledException : Throwable()

    companion object {
        @Volatile
        private var instance: WifiConnectionManager? = null

        @JvmStatic
        fun getInstance(context: Context?): WifiConnectionManager {
            // Double-checked locking: the context is used only on the first call, and later calls
            // ignore it; a null context then throws IllegalArgumentException.
            return instance ?: synchronized(this) {
                if (instance == null) {
                    instance = context?.let { WifiConnectionManager(it) } ?: throw IllegalArgumentException("Must provide context on first call")
                }
                instance!!
            }
        }

    }
}
