/*
 * Sends a dialog button click to one of several actions chosen by kind, casting target and
 * actionObj to the types that kind expects; a mismatched pair throws ClassCastException. Kind 0
 * forwards a number picker's value to another dialog listener. Kind 1 selects a gateway and moves
 * setup to the hotspot screen. Kinds 2 and 3 open this app's system settings page from a setup
 * fragment. Kind 4 starts a Wi-Fi network scan with the refresh spinner showing. Any other value
 * closes the license screen and then opens a web request. The clicked button's which value is
 * never read.
 */
package app.ui

import app.cloud.FunctionConsumer
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.NumberPicker
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenberel.comfocontrol.R
import com.zenberel.comfocontrol.model.AppModel
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import com.zenberel.comfocontrol.ui.setupgateway.WifiLocationExplanationFragment
import com.zenberel.comfocontrol.ui.setupgateway.WifiQrScanFragment
import com.zenberel.comfocontrol.ui.support.labs.OpenUrlAction
import com.zenberel.comfocontrol.ui.support.labs.SupportLicense
import app.setup.GatewaySetupCallbacks
import app.setup.WiFiSettingsFragment
import app.callback.CallbackDispatcher
import gateway.Gateway
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class ActionClickListener(
    private val target: Any,
    private val actionObj: Any,
    private val kind: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 ->
                (target as DialogInterface.OnClickListener)
                    .onClick(dialog, (actionObj as NumberPicker).value)
            1 -> {
                val gateway = actionObj as Gateway
                val activity = target as SetupGatewayActivity
                // The gateway is selected in the app model before the explanation screen opens,
                // and its callbacks also get this gateway and activity directly.
                AppModel.instance.selectGateway(gateway, false)
                activity.showFragment(SetupGatewayActivity.Screen.WIFI_ENABLEHOTSPOT,
                    WifiLocationExplanationFragment(
                        GatewaySetupCallbacks(activity, gateway, 1)
                    )
                )
            }
            2 -> {
                val context = target as Context
                val fragment = actionObj as WifiLocationExplanationFragment
                // A package URI built from this app's name opens the system details page for this
                // app, where the user can change its permissions. The fragment starts it, not the
                // context.
                fragment.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.packageName)
                    )
                )
            }
            3 -> {
                val context = target as Context
                val fragment = actionObj as WifiQrScanFragment

                // Does the same as kind 2, but starts the page from the QR scan fragment.
                fragment.startActivity(
                    Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + context.packageName)
                    )
                )
            }
            4 -> {
                val fragment = target as WiFiSettingsFragment
                // The BooleanRef is a shared mutable holder, so anything the dispatcher writes
                // into it is seen by every other holder of the same object.
                val connectionFailed = actionObj as Ref.BooleanRef
                (fragment.requireView().findViewById<View>(R.id.swipeContainer) as SwipeRefreshLayout).isRefreshing = true
                // The spinner is switched on before the request, so it shows while the networks
                // load.
                fragment.currentUnit.requestWifiNetworks(true, CallbackDispatcher(fragment, connectionFailed, 11))
            }
            else -> {
                val fragment = target as SupportLicense
                val request = actionObj as WebResourceRequest
                // The screen finishes first, and the URL action runs 500 ms later on the main
                // thread, driven by an Observable that emits a single value.
                fragment.finish()
                Observable.just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FunctionConsumer(4, OpenUrlAction(request, fragment)))
            }
        }
    }
}
