package app.wifi

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import org.slf4j.LoggerFactory
import java.util.Optional

/**
 * Connect to a WiFi network on Android devices with SDK < 29
 */
class LegacyWifiConnector(
    context: Context,
    internal val ssid: String,
    internal val password: String,
) {
    /**
     * The receiver is registered and unregistered on this same context, not on the application
     * context.
     */
    internal val appContext = context
    internal val logger = LoggerFactory.getLogger(LegacyWifiConnector::class.java)

    private val wifiManager =
        context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Listens for WiFi state changes until the expected SSID is connected;
     * the receiver is unregistered when the subscription is disposed.
     */
    internal fun connectNetwork(emitter: CompletableEmitter) {
        val receiver = ConnectionStateReceiver(this, emitter)
        // This is set before registering, so a completion from the first broadcast already finds
        // the unregister hook in place.
        emitter.setCancellable(ReceiverCanceller(this, receiver))
        // This action is a sticky broadcast, so an already connected target can complete soon
        // after registering.
        appContext.registerReceiver(receiver, IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        // Ask the system to join the WPA network; the receiver then waits for the connection.
        val configuration = WifiConfiguration()
        configuration.SSID = "\"" + ssid + "\""
        configuration.preSharedKey = "\"" + password + "\""
        val networkId = wifiManager.addNetwork(configuration)
        wifiManager.enableNetwork(networkId, true)
    }

    /**
     * Provides the currently active network, if any.
     */
    internal fun initNetwork(): Single<Optional<Network>> =
        Single.just(Optional.ofNullable(connectivityManager.activeNetwork))

}
