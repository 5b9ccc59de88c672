/*
 * Asks the platform for a connection to one WPA2 network, identified by SSID and passphrase, and
 * reports the result through a SingleEmitter. The request is built in requestNetwork, and
 * NetworkCallbackEmitter delivers either the available network paired with its callback, or an
 * error.
 */
package app.wifi

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import androidx.annotation.RequiresApi
import io.reactivex.SingleEmitter
import org.slf4j.LoggerFactory
import java.util.Optional

/**
 * Connect to a WLAN on Android devices with SDK >= Q (29)
 */
@RequiresApi(Build.VERSION_CODES.Q)
class ModernWifiConnector(
    context: Context,
    internal val ssid: String,
    internal val password: String,
) {
    private val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    internal val logger = LoggerFactory.getLogger(ModernWifiConnector::class.java)


    private val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun requestNetwork(emitter: SingleEmitter<Pair<Optional<Network>, NetworkCallback>>) {
        @Suppress("DEPRECATION")
        val specifier = WifiNetworkSpecifier.Builder()
            .setSsid(ssid)
            .setWpa2Passphrase(password)
            .build()
        // Dropping NET_CAPABILITY_INTERNET lets the request match a network that has no internet
        // access, such as a device's own access point; the specifier limits it to the given SSID.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .setNetworkSpecifier(specifier)
            .build()
        // The registered callback is the same object later emitted with the network, so the caller
        // can unregister it afterwards.
        connectivityManager.requestNetwork(request, NetworkCallbackEmitter(this@ModernWifiConnector, emitter))
    }

}
