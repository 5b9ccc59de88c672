/*
 * Handles clicks for several controls on the cloud settings screen, with the constructor's kind
 * choosing the action. Kind 0 flips the full-cloud switch, 1 opens the management portal in an
 * external viewer, 2 shows the licence read-only in a dashboard popup, and 3 starts the what's-new
 * screen. Any other kind behaves like a back press.
 */
package app.cloud

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloud
import com.zenberel.comfocontrol.ui.setupgateway.cloud.wizard.WhatsNewInCloudTablet
import app.dashboard.home.DashboardTabsFragment
import app.ui.PickerDialogs

class CloudClickListener(
    @JvmField val f: CloudSettingsFragment,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Checking isEnabled first means a click here can never change a disabled switch.
            0 -> if (f.requireView().findViewById<SwitchCompat>(R.id.cloud_full_switch).isEnabled) {
                f.requireView().findViewById<SwitchCompat>(R.id.cloud_full_switch).toggle()
            }
            1 -> {
                val url = "https://portal.example"
                // An ACTION_VIEW intent lets the system choose which installed app shows the page.
                val mgmtPage = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                mgmtPage.data = Uri.parse(url)
                f.requireContext().startActivity(mgmtPage)
            }
            // With no listener the click does nothing; otherwise the listener must be a
            // DashboardTabsFragment.
            2 -> f.listener?.let { l -> (l as DashboardTabsFragment).showPopup(SetupGatewayActivity.Screen.CLOUDLICENSE, CloudLicenseFragment(null, readOnly = true)) }
            3 -> {
                val f = (f.listener as DashboardTabsFragment)
                // The phone layout is used when isNotTablet is true, and the tablet layout
                // otherwise.
                val intent = if (PickerDialogs.isNotTablet(f.requireActivity())) Intent(
                    f.requireActivity(),
                    WhatsNewInCloud::class.java
                ) else
                    Intent(f.requireActivity(), WhatsNewInCloudTablet::class.java)
                intent.putExtra("ShowGotoCloud", false)
                f.startActivity(intent)
            }
            else -> f.activity?.onBackPressed()
        }
    }
}
