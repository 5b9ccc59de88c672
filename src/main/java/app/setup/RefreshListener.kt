/*
 * Serves both as the swipe-to-refresh listener, which asks the fragment to rescan, and as the
 * callback for a Wi-Fi change request. Type 1 returns to gateway management on success; any other
 * type schedules WifiDisconnector.
 */
package app.setup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.discovery.CallbackConsumer
import app.protocol2.Callback
import com.zenberel.comfocontrol.ui.setupgateway.SetupGatewayActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class RefreshListener(val fragment: WiFiSettingsFragment, val type: Int):
        SwipeRefreshLayout.OnRefreshListener, Callback {
    override fun onRefresh() {
        fragment.showRescanDialog()
    }

    override fun onResult(success: Boolean) {
        when (type) {
            1 -> {
                // A failure leaves the current screen as it is.
                if (success) {
                    (fragment.activity as? SetupGatewayActivity)?.popToManageGateways()
                }
            }

            // Runs the follow-up five seconds later, whatever the result
            else -> {
                val disconnector = WiFiSettingsFragment.WifiDisconnector(fragment)
                // delay emits off the main thread, so observeOn brings the disconnector back to
                // it.
                Observable.just(1).delay(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CallbackConsumer(28, disconnector))
            }
        }
    }
}
