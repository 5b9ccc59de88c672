/*
 * Mirrors a validity flag onto the dialog's positive button, if the dialog has one.
 */
package app.setup

import androidx.appcompat.app.AlertDialog

class ValidityButtonEnabler(val dialog: AlertDialog) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = valid
    }
}
