/*
 * Handles a positive dialog click in one of three ways chosen by the type: clearing the installer
 * login, opening the hotspot explanation screen, or selecting a gateway. The target must match the
 * type, since each branch casts it and a mismatch throws ClassCastException.
 */
package app.setup

import android.content.DialogInterface
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.setupgateway.InstallerLoginFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.SubscribedGatewayListener
import com.zenberel.comfocontrol.ui.setupgateway.SearchGatewaysFragment
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment
import gateway.Gateway

class DialogClickListener(val target: Any, val type: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // type selects which dialog this listener belongs to
        when (type) {
            0 -> {
                val fragment = target as InstallerLoginFragment
                fragment.viewModel.cloud.logout()
                fragment.clearFields()
            }

            1 -> {
                val fragment = target as SearchGatewaysFragment
                // The activity is reached through the fragment's listener, which must be a
                // SubscribedGatewayListener.
                val activity = (fragment.listener as SubscribedGatewayListener).activity
                val resultLoggerEnableHotspot = GatewaySetupCallbacks(activity, null, 1)
                val wifiLocationExplanationFragment = WifiLocationExplanationFragment(resultLoggerEnableHotspot)
                activity.showFragment(SetupGatewayActivity.Screen.WIFI_ENABLEHOTSPOT, wifiLocationExplanationFragment)
            }

            else -> {
                val gateway = target as Gateway
                // Any type other than 0 or 1 treats target as a gateway and selects it with the
                // flag set to true.
                AppModel.instance.selectGateway(gateway, true)
            }
        }
    }
}
