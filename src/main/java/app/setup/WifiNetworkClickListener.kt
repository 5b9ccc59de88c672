/*
 * Opens the password dialog for the network given at construction whenever its view is clicked;
 * type 0 and every other type do exactly the same.
 */
package app.setup

import android.view.View
import com.zehnder.proto.Zehnder

class WifiNetworkClickListener(val fragment: WiFiSettingsFragment, val network: Zehnder.WiFiNetwork, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                WiFiSettingsFragment.showPasswordDialog(fragment, network)
            }

            else -> {
                WiFiSettingsFragment.showPasswordDialog(fragment, network)
            }
        }
    }
}
