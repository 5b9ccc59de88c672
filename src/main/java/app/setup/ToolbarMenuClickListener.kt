/*
 * Routes a toolbar menu click by a fixed action code, either aborting a firmware update, opening a
 * Wi-Fi rescan dialog, or showing a serial-number screen or its help as a popup. Every branch
 * reports the click as handled.
 */
package app.setup

import android.view.MenuItem
import app.cloud.SerialHelpFragment
import app.cloud.SerialNumberFragment
import app.dashboard.home.GatewayConnectionListener
import app.dashboard.home.TabsPageListener
import app.cloud.CloudSetupFragment
import com.zenberel.comfocontrol.ui.common.BaseToolbarFragment
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity

// action selects which fragment's menu item is handled: 0 update, 1 Wi-Fi settings, 2 serial number, else gateway entry
class ToolbarMenuClickListener(private val fragment: BaseToolbarFragment, private val action: Int) : MenuItem.OnMenuItemClickListener {
    /**
     * The fragment must be of the type its action expects; any other pairing fails with a
     * ClassCastException at the cast.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (action) {
            0 -> {
                UpdateFragment.abortUpdate((fragment as UpdateFragment).gateway)
                return true
            }
            1 -> {   (fragment as WiFiSettingsFragment).showRescanDialog()
                return true
            }
            2 ->{
                ((fragment as SerialNumberFragment).listener as TabsPageListener).owner.showPopup(SetupGatewayActivity.Screen.CLOUDSERIALHELP, SerialHelpFragment())
                return true
            }
            else ->{
                val listener = (fragment as CloudSetupFragment).connectionListener as GatewayConnectionListener
                // Passes on a new TabsPageListener around the same owner, the type the action 2
                // branch later casts SerialNumberFragment's listener to.
                listener.owner.showPopup(SetupGatewayActivity.Screen.CLOUDSERIAL,
                        SerialNumberFragment(listener.session, listener.host, listener.port,
                                null, TabsPageListener(listener.owner)))
                return true
            }
        }
    }
}
