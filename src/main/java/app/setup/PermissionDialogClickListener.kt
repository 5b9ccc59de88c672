/*
 * Passes a dialog button click to a permission request: modes 0 and 2 cancel it, while mode 1 and
 * any other value proceed.
 */
package app.setup

import android.content.DialogInterface
import permissions.dispatcher.PermissionRequest

internal class PermissionDialogClickListener(
    val request: PermissionRequest,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> request.cancel()
            1 -> request.proceed()
            2 -> request.cancel()
            else -> request.proceed()
        }
    }
}
