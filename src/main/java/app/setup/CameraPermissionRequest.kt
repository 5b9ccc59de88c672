/*
 * Lets a permission helper proceed with or cancel the camera request for a QR scan fragment. The
 * fragment is held weakly, so both calls do nothing once it is gone.
 */
package app.setup

import android.widget.Toast
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

class CameraPermissionRequest(target: WifiQrScanFragment): PermissionRequest {
    val target: WeakReference<WifiQrScanFragment> = WeakReference(target)

    override fun proceed() {
        val fragment = target.get() ?: return
        fragment.requestPermissions(CAMERA_PERMISSIONS, 1)
    }

    override fun cancel() {
        val fragment = target.get() ?: return
        val context = fragment.context
        if (context != null) {
            // A detached fragment has no context, so no toast is shown.
            Toast.makeText(context, R.string.camera_permission_denied, Toast.LENGTH_SHORT).show()
        }
    }
}
