/*
 * Enables or disables the dialog's positive button from a validity flag, skipping silently when
 * the dialog has no such button.
 */
package app.setup

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

internal class DialogButtonEnabler(private val dialog: AlertDialog) : (Boolean) -> Unit {
    override fun invoke(isValid: Boolean) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = isValid
    }
}
