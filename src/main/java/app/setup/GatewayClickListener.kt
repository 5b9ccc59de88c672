/*
 * Routes clicks on the Wi-Fi settings screen by type: 0 goes back, 2 asks for confirmation, and 1
 * or any other value opens the manual network dialog.
 */
package app.setup

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import app.support.DialogClickListener

class GatewayClickListener(val fragment: WiFiSettingsFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (fragment.activity as? SetupGatewayActivity)?.handleBack()
            }

            1 -> {
                WiFiSettingsFragment.showManualNetworkDialog(fragment)
            }

            2 -> {
                // Confirming runs RetryDialogListener with type 1, which takes its access point
                // branch.
                fragment.context?.let { context ->
                    AlertDialog.Builder(context).setTitle(R.string._confirmAlertTitle)
                            .setMessage(R.string.WifiSettings_SwitchBack)
                            .setPositiveButton(android.R.string.ok, RetryDialogListener(fragment, 1))
                            .setNegativeButton(android.R.string.cancel, DialogClickListener(10))
                            .show()
                }
            }

            else -> {
                WiFiSettingsFragment.showManualNetworkDialog(fragment)
            }
        }
    }
}
