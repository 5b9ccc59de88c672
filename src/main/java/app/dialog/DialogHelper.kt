package app.dialog

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.zenberel.comfocontrol.Application
import org.slf4j.LoggerFactory

object DialogHelper {
    @JvmField
    val log = LoggerFactory.getLogger(DialogHelper::class.java)

    @JvmField
    var app: Application? = null

    /**
     * Convenience function showing a generic alert dialog with a given positiveHandler and a given negativeHandler.
     *
     * @param title title of the dialog
     * @param msg msg of the dialog
     * @param positiveText positive text or null
     * @param positiveHandler positive handler or null
     * @param negativeText negative text or null
     * @param negativeHandler negative handler or null
     */
    @JvmStatic
    fun showDialog(
        title: String,
        msg: String,
        positiveText: String?,
        positiveHandler: (() -> Unit)?,
        negativeText: String?,
        negativeHandler: (() -> Unit)?
    ) {
        var positiveText = positiveText
        var negativeText = negativeText
        // Without app or its common activity, the dialog is not shown; the request is only logged.
        val ctx = app?.getCommonActivity()
        if (ctx == null) {
            log.error("No context for dialog")
            return
        }
        val dialogBuilder = AlertDialog.Builder(ctx)
        dialogBuilder.setTitle(title)
        dialogBuilder.setMessage(msg)
        // A button appears only when its handler is given; text passed without a handler is
        // ignored.
        if (positiveHandler != null) {
            if (positiveText == null) {
                // Missing text falls back to the platform's OK label, and to Cancel for the
                // negative button.
                positiveText = ctx.getString(android.R.string.ok)
            }
            dialogBuilder.setPositiveButton(positiveText, DialogButtonListener(0, positiveHandler))
        }
        if (negativeHandler != null) {
            if (negativeText == null) {
                negativeText = ctx.getString(android.R.string.cancel)
            }
            dialogBuilder.setNegativeButton(negativeText, DialogButtonListener(1, negativeHandler))
        }
        val dialog: Dialog = dialogBuilder.create()
        // Touching outside never dismisses it, so a button must be chosen; the back key can still
        // cancel it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
