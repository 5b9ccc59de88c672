/*
 * Handles dialog buttons on the Wi-Fi settings screen: type 0 only stops the refresh spinner, and
 * any other type sends the gateway a request to switch to access point mode. The outcome goes to
 * RefreshListener with type 1, which returns to gateway management only on success.
 */
package app.setup

import android.content.DialogInterface
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import app.injection.LogHelper
import gateway.Gateway
import gateway.GatewayConnection
import gateway.ConnectionAlertTask
import gateway.ConnectionMessage
import gateway.ResultMessageSupplier
import app.connection.GatewayConnection.OperationResult

class RetryDialogListener(val fragment: WiFiSettingsFragment, val type: Int): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                // requireView throws if the fragment has no view at the time of the click.
                val refreshView = fragment.requireView().findViewById(R.id.swipeContainer) as SwipeRefreshLayout
                refreshView.isRefreshing = false
            }

            // Asks the gateway to switch to access point mode
            else -> {
                val gateway = fragment.currentUnit
                val finishTask = RefreshListener(fragment, 1)
                val connection = gateway.session
                val logger = Gateway.LOG
                // The request is sent only when a session is started; otherwise the problem is
                // logged and reported as a failure.
                if (connection.state.value == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                    val request = Zehnder.WiFiJoinNetworkRequest.newBuilder()
                            .setMode(Zehnder.WiFiMode.AP)
                            .build()
                    val result = connection.sendIfConnected(
                            Zehnder.GatewayOperation.OperationType.WiFiJoinNetworkRequestType,
                            request, true, androidx.camera.core.u_2(15))
                    // Any result other than OK is logged with its value and reported as a failure.
                    if (result != OperationResult.OK) {
                        LogHelper.error(logger, ResultMessageSupplier(result, 28))
                        finishTask.onResult(false)
                    } else {
                        // The gateway is marked as reconfiguring before success is reported, and a
                        // ConnectionAlertTask is posted one second later.
                        gateway.wifiReconfiguring = true
                        finishTask.onResult(true)
                        gateway.gatewayModel.getSettings().postDelayed(ConnectionAlertTask(gateway, 2), 1000L)
                    }
                } else {
                    LogHelper.error(logger, ConnectionMessage(28))
                    finishTask.onResult(false)
                }
            }
        }
    }
}
