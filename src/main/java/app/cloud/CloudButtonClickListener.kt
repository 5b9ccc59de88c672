/*
 * Routes a click to the owning SerialNumberFragment according to the action code fixed at
 * construction. The three outcomes are leaving the screen, checking the entered serial, or
 * confirming before a serial is generated.
 */
package app.cloud

import android.view.View
import app.dialog.DialogHelper
import com.zenberel.comfocontrol.R

class CloudButtonClickListener(private val owner: SerialNumberFragment, private val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        // 0: cancel, 1: submit serial, otherwise: generate serial
        when (action) {
            0 -> {
                owner.activity?.onBackPressed()
            }
            1 -> {
                owner.validateAndCheckSerial()
            }
            else -> {
                // Any action code other than 0 or 1, including negative ones, lands here. The
                // inputs stay disabled while the confirmation dialog is open.
                owner.setInputsEnabled(false)

                DialogHelper.showDialog(
                    owner.getString(R.string._confirmAlertTitle),
                    owner.getString(R.string.SerialNumber_confirmGenerate),
                    null, RequestSerialAllocationAction(owner),
                    null, EnableInputsAction(owner)
                )
            }
        }
    }
}
