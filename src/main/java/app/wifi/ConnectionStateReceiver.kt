package app.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import io.reactivex.CompletableEmitter

/**
 * Reacts on actual changes about the connection to the specified WLAN.
 * And is disposed when the connection to the right WLAN was entblished.
 *
 * @param connector The [LegacyWifiConnector], that registered this instance.
 * @param emitter The [CompletableEmitter] to emit the completed stream when the desired WLAN
 * was connected to.
 */
internal class ConnectionStateReceiver(
    private val connector: LegacyWifiConnector,
    private val emitter: CompletableEmitter,
) : BroadcastReceiver() {

    /**
     * This may fire several times before the target is reached. Only the first onComplete takes
     * effect, and completing unregisters this receiver through ReceiverCanceller.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        connector.logger.debug("WIFI STATE CHANGED: $intent")
        // First, this receiver got registered, so the state changes are monitored
        // After that it should be checked of the actual Wifi state has changed.
        val manager = connector.appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // The intent's extras are ignored and the current connection info is read instead.
        // WifiInfo reports the SSID in double quotes, so connector.ssid is quoted to match.
        val info = manager.connectionInfo
        connector.logger.debug("Connected to: $info")
        // to be sure it is connected to the expected SSID
        if (info?.supplicantState == SupplicantState.COMPLETED && info.ssid.trim() == "\"" + connector.ssid + "\"") {
            // wifi is entblished, we can stop listening now for changes
            connector.logger.debug("Successfully connected to the device.")
            // finally emit the completed stream as connection was successfully entblished
            emitter.onComplete()
        } else {
            // If not connected to the right SSID, wait a little bit more...
            connector.logger.warn("Still not connected to ${connector.ssid}. Waiting a little bit more...")
        }
    }
}
