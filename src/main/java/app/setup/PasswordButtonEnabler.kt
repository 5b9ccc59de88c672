/*
 * Enables the positive button only while the text length is between 8 and 63.
 */
package app.setup

import androidx.appcompat.app.AlertDialog

class PasswordButtonEnabler(val dialog: AlertDialog) : (CharSequence) -> Unit {
    override fun invoke(it: CharSequence) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = it.length in 8..63
    }
}
