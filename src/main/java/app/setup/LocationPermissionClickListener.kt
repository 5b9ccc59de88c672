/*
 * Handles clicks on the location explanation screen. Mode 0 connects to the gateway when location
 * permission is already granted. Otherwise it shows a rationale dialog, or asks for the
 * permissions directly. Any other mode calls the setup activity's handleBack, and does nothing if
 * the host is not that activity.
 */
package app.setup

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment
import permissions.dispatcher.PermissionUtils

internal class LocationPermissionClickListener(val owner: WifiLocationExplanationFragment, val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val owner = owner
                val context = owner.requireActivity()
                val permissionsArray = LocationPermissions.permissions
                // Connects only when all permissions in the array are granted; if even one is
                // missing, the click goes down the request path.
                if (PermissionUtils.hasSelfPermissions(context, *permissionsArray)) {
                    owner.connectToGateway()
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(owner, *permissionsArray)) {
                    // The rationale dialog cannot be cancelled without picking a button. Cancel
                    // ends in a toast, and OK asks for the permissions again, both through this
                    // request.
                    val request = LocationPermissionRequest(owner)
                    owner.context?.let { ctx ->
                        AlertDialog.Builder(ctx)
                            .setNegativeButton(owner.getString(android.R.string.cancel), PermissionDialogClickListener(request,0))
                            .setPositiveButton(owner.getString(android.R.string.ok), PermissionDialogClickListener(request, 1))
                            .setCancelable(false)
                            .setTitle(R.string._confirmAlertTitle)
                            .setMessage(R.string.EnableHotspot_allow_location)
                            .show()
                    }
                } else {
                    // Uses request code 0, the same code LocationPermissionRequest.proceed uses,
                    // so both paths return their result under one code.
                    owner.requestPermissions(permissionsArray, 0)
                }
            }
            else -> (owner.activity as? SetupGatewayActivity)?.handleBack()
        }
    }
}
