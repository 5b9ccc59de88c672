/*
 * Handles the Wi-Fi scan screen's buttons. Mode 0 toggles the torch, and mode 1 opens a dialog for
 * typing the SSID and password by hand. Other modes call the setup activity's handleBack. In that
 * dialog, both text fields feed one combined stream that is checked by CredentialsValidator2, and
 * the result keeps the OK button's enabled state current.
 */
package app.setup

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.widget.textChanges
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment
import app.discovery.CallbackConsumer
import app.support.DialogClickListener
import app.ui.listeners.ClickHandler
import app.wifi.MappingFunction
import io.reactivex.rxkotlin.Observables

internal class WifiDialogClickListener(val owner: WifiQrScanFragment, val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            // Passes the opposite of the fragment's current torchOn flag, so each click switches
            // the torch state.
            0 -> owner.setTorchEnabled(!owner.torchOn)
            1 -> {
                val owner = owner
                // Without a context no dialog can be built, so the click is ignored.
                val context = owner.context ?: return
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Both fields share this one params object, so they get identical side margins.
                layoutParams.leftMargin = owner.resources.getDimensionPixelSize(R.dimen.dialog_margin)
                layoutParams.rightMargin = owner.resources.getDimensionPixelSize(R.dimen.dialog_margin)
                val ssidEdit = EditText(context).apply {
                    inputType = InputType.TYPE_CLASS_TEXT
                    hint = owner.getString(R.string.WifiSettings_EnterSsidPlaceholder)
                    this.layoutParams = layoutParams
                }
                val passwordEdit = EditText(context).apply {
                    // The password variation takes effect only when combined with the text class,
                    // and it masks what is typed.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    hint = owner.getString(R.string.WifiSettings_EnterWifiPasswordPlaceholder)
                    this.layoutParams = layoutParams
                }
                val containerLayout = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(ssidEdit)
                    addView(passwordEdit)
                }
                // show() runs before the subscription below, because getButton gives no button
                // until the dialog is shown.
                val dialog = AlertDialog.Builder(context)
                    .setTitle(R.string.WifiSettings_ConnectToWifiTitle)
                    .setMessage(R.string.WifiSettings_ConnectToZehnderWifi)
                    .setView(containerLayout)
                    .setPositiveButton(android.R.string.ok, ClickHandler(owner, 1, ssidEdit, passwordEdit))
                    .setNegativeButton(android.R.string.cancel, DialogClickListener(7))
                    .show()
                // Enable the OK button only while the entered credentials are valid
                Observables.combineLatest(
                    ssidEdit.textChanges(),
                    passwordEdit.textChanges()
                )
                    .map(MappingFunction(2, CredentialsValidator2))
                    .subscribe(CallbackConsumer(24, DialogButtonEnabler(dialog)))
            }
            else -> (owner.activity as? SetupGatewayActivity)?.handleBack()
        }
    }
}
