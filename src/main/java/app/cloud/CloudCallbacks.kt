/*
 * Turns cloud status and result reports into updates on a CloudSettingsFragment, so one object can
 * be handed to the cloud and gateway layers as every callback type they need. onStatus sets the
 * status label's text and colour. onResult picks its follow-up by the kind fixed at construction.
 * Kind 0 and every kind other than 1 to 3 create the customer OID on success. Kind 1 starts
 * authentication, kind 2 restores the toolbar, and kind 3 only reports failure.
 */
package app.cloud

import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.Cloud
import com.zenberel.comfocontrol.ui.setupgateway.cloud.AzureAuthActivity
import app.dashboard.home.DashboardTabsFragment
import gateway.Gateway

class CloudCallbacks(
    @JvmField val f: CloudSettingsFragment,
    @JvmField val kind: Int,
) : Cloud.StatusCallback, Gateway.BooleanCallback, Cloud.ResponseCallback, Cloud.BooleanCallback {
    override fun onStatus(cloudStatus: Cloud.CloudStatus?) {
        // The view is null once the fragment's view is gone, and then nothing is drawn.
        val textView = f.view?.findViewById(R.id.cloud_status) as TextView?
        if (textView != null) {
            cloudStatus?.let {
                // An available cloud shows green, an unavailable one red.
                if (it.isAvailable) {
                    textView.text = f.getString(R.string.Cloud_statusAvailable)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            f.requireContext(),
                            android.R.color.holo_green_dark,
                        )
                    )
                } else {
                    textView.text = f.getString(R.string.Cloud_statusUnavailable)
                    textView.setTextColor(
                        ContextCompat.getColor(
                            f.requireContext(),
                            R.color.zehnder_red_color,
                        )
                    )
                }
            } ?: run {
                // A null status means the state is unknown, shown in orange.
                textView.text = f.getString(R.string.Cloud_statusUnknown)
                textView.setTextColor(ContextCompat.getColor(f.requireContext(), R.color.material_deep_orange_100))
            }
        }
    }

    override fun onResult(success: Boolean) {
        when (kind) {
            0 -> {
                if (success) {
                    f.createCustomerOid()
                } else {
                    f.showCloudApiError(false, null)
                }
            }
            1 -> {
                if (success) {
                    // Needs the fragment's listener to be a DashboardTabsFragment, because the
                    // launcher and authCallback live there.
                    val f = (f.listener as DashboardTabsFragment)
                    // Set before launching so the authentication result is delivered back to this
                    // settings fragment.
                    f.authCallback = this.f
                    val Intent = Intent(f.requireActivity(), AzureAuthActivity::class.java)
                    f.azureLoginLauncher.launch(Intent)
                }
            }
            2 -> {
                // The toolbar is shown again whether or not the call succeeded; only failure adds
                // an error.
                this.f.requireView().findViewById<android.view.View>(R.id.toolbar).visibility = android.view.View.VISIBLE
                if (!success) {
                    this.f.showCloudApiError(true, null)
                }
            }
            3 -> {
                // On success this kind needs no follow-up.
                if (!success) {
                    this.f.showCloudApiError(false, null)
                }
            }
            else -> {
                if (success) {
                    this.f.createCustomerOid()
                } else {
                    this.f.showCloudApiError(false, null)
                }
            }
        }
    }
}
