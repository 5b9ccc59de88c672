/*
 * Routes a dialog button press to one of five actions chosen by kind, casting target, first and
 * second to the types that action needs. Kind 0 sets a cool-off duration on a ventilation control,
 * kinds 1 to 3 pass text typed into fields on to a fragment, and any other kind finishes the
 * CloudLicenseFragment's activity and then opens an external link. If kind and the argument types
 * don't match, a ClassCastException is thrown at click time, not at construction.
 */
package app.ui.listeners

import android.content.DialogInterface
import android.content.Context
import android.webkit.WebResourceRequest
import android.widget.EditText
import android.widget.NumberPicker
import app.callbacks.VentilationControl
import app.cloud.CloudLicenseFragment
import app.cloud.FunctionConsumer
import app.cloud.OpenExternalLinkLambda
import app.milevex.ScheduleController
import app.listeners.FragmentCallback
import app.setup.WiFiSettingsFragment
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

// Shared dialog click listener; kind selects which dialog it serves
class ClickHandler(
    val target: Any?,
    val kind: Int,
    private val first: Any,
    private val second: Any
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val coolOffControl = target as VentilationControl?
                val require_numberMinutesPicker = first as NumberPicker
                val require_numberHoursPicker = second as NumberPicker
                // Only this branch allows a null target; with no control the click does nothing.
                if (coolOffControl != null) {
                    // A minutes picker at 0 sends a zero duration with FragmentCallback 25;
                    // otherwise the hours picker value indexes comfocoolvalues() and that entry's
                    // seconds go with FragmentCallback 26, so an index past the table's end
                    // throws.
                    if (require_numberMinutesPicker.value == 0) coolOffControl.setCoolOff(
                        0,
                        FragmentCallback(25)
                    ) else coolOffControl.setCoolOff(
                        ScheduleController.BoostDuration.comfocoolvalues()[require_numberHoursPicker.value].secondsValue()
                            .seconds,
                        FragmentCallback(26)
                    )
                }
            }
            1 -> {
                val require_qrScanFragment = target as WifiQrScanFragment
                val findViewById = first as EditText
                val findViewById2 = second as EditText
                // Both fields are read at click time, so edits made while the dialog is open are
                // included.
                require_qrScanFragment.connectToGateway(
                    findViewById.text.toString(),
                    findViewById2.text.toString()
                )
            }
            2 -> {
                val require_wiFiSettingsFragment = target as WiFiSettingsFragment
                val findViewById3 = first as EditText
                val findViewById4 = second as EditText
                // Security is fixed to WPA_WPA2 here instead of coming from a network object.
                require_wiFiSettingsFragment.showConfirmDialog(
                    findViewById3.text.toString(),
                    findViewById4.text.toString(),
                    Zehnder.WiFiSecurity.WPA_WPA2
                )
            }
            3 -> {
                val require_wiFiSettingsFragment2 = target as WiFiSettingsFragment
                val selectedAP = first as Zehnder.WiFiNetwork
                val view = second as EditText
                // SSID and security come from the selected WiFiNetwork; only the second value is
                // typed.
                require_wiFiSettingsFragment2.showConfirmDialog(
                    selectedAP.getSsid(),
                    view.text.toString(),
                    selectedAP.getSecurity()
                )
            }
            else -> {
                val require_cloudLicenseFragment = target as CloudLicenseFragment
                val request = first as WebResourceRequest
                val context = second as Context
                // getActivity can return null when the fragment is detached, and finishing is then
                // skipped.
                val activity = require_cloudLicenseFragment.getActivity()
                if (activity != null) {
                    activity.finish()
                }
                // Opening the link is deferred by 500 ms through a one-item Observable, with the
                // result handled on the Android main thread.
                Observable.just(1)
                    .delay(500.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FunctionConsumer<Int>(1) { which ->
                            OpenExternalLinkLambda(
                                request,
                                context
                            ).onClick(null, which)
                        }
                    )
            }
        }
    }
}
