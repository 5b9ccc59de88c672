/*
 * Holds the camera permission list and maps a Wi-Fi network's signal strength to one of four
 * icons.
 */
package app.setup

import android.Manifest
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R

@JvmField
val CAMERA_PERMISSIONS =
    arrayOf(Manifest.permission.CAMERA)

fun Zehnder.WiFiNetwork.getWifiIconResource(): Int {
    // Example: rssi -50 gives 50 and wifi_2; -85 or any positive rssi gives wifi_0.
    val absoluteRssi = -rssi
    return when {
        absoluteRssi in 0..29 -> R.drawable.wifi_3
        absoluteRssi in 30..66 -> R.drawable.wifi_2
        absoluteRssi in 67..79 -> R.drawable.wifi_1
        else -> R.drawable.wifi_0
    }
}
