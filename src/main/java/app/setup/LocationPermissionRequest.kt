/*
 * Permission request handed to the rationale dialog. Proceed asks the fragment for the location
 * permissions again, and cancel shows a short toast. Both do nothing once the fragment is gone.
 */
package app.setup

import android.widget.Toast
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class LocationPermissionRequest(target: WifiLocationExplanationFragment) : PermissionRequest {
    /**
     * Held weakly so an open dialog's listener does not keep a finished fragment alive.
     */
    private val targetRef: WeakReference<WifiLocationExplanationFragment> = WeakReference(target)

    override fun cancel() {
        targetRef.get()?.let {
            it.context?.let { Toast.makeText(it, R.string.EnableHotspot_allow_location, Toast.LENGTH_SHORT).show() }
        }
    }

    override fun proceed() {
        targetRef.get()?.requestPermissions(LocationPermissions.permissions, 0)
    }
}
