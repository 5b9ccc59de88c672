/*
 * Dialog click listener that clears the scan fragment's QR-detected flag; every mode value,
 * including ones other than 0 and 1, makes this same call.
 */
package app.setup

import android.content.DialogInterface
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment

internal class DialogCancelClickListener(
    private val owner: WifiQrScanFragment,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> owner.setQrDetected(false)
            1 -> owner.setQrDetected(false)
            else -> owner.setQrDetected(false)
        }
    }
}
