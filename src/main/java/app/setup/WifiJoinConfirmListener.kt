/*
 * Joins the gateway to a chosen Wi-Fi network once the user confirms. It shows a progress message,
 * sends a station-mode join request with the SSID, password and security, and reports the outcome
 * to RefreshListener with type 2. That listener ignores the outcome and schedules WifiDisconnector
 * five seconds later, so every path below ends the same way.
 */
package app.setup

import android.content.DialogInterface
import com.zehnder.proto.Zehnder
import com.zenberel.comfocontrol.R
import app.injection.LogHelper
import gateway.ConnectionAlertTask
import gateway.Gateway
import gateway.GatewayConnection
import gateway.LogMessageSupplier2
import gateway.ResultMessage
import gateway.SessionMessage
import app.connection.GatewayConnection.OperationResult

class WifiJoinConfirmListener(
        val fragment: WiFiSettingsFragment,
        val ssid: String, val password: String,
        val security: Zehnder.WiFiSecurity
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.showProgress(fragment.getString(R.string._pleaseWait))

        val gateway = fragment.currentUnit
        val finishTask = RefreshListener(fragment, 2)
        val logger = Gateway.LOG
        // Only WPA_WPA2 security is accepted; any other kind is logged and fails before anything
        // is sent.
        if (security != Zehnder.WiFiSecurity.WPA_WPA2) {
            LogHelper.error(logger, LogMessageSupplier2(security, 4))
            finishTask.onResult(false)
        } else {
            val connection = gateway.session
            if (connection.state.value == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                gateway.joiningNetwork = true
                val request = Zehnder.WiFiJoinNetworkRequest.newBuilder()
                        .setMode(Zehnder.WiFiMode.STA)
                        .setSsid(ssid)
                        .setPassword(password)
                        .setSecurity(security)
                        .build()
                val result: OperationResult =
                        connection.sendIfConnected(
                                Zehnder.GatewayOperation.OperationType.WiFiJoinNetworkRequestType,
                                request, true, androidx.camera.core.u_2(19)
                        )

                if (result != OperationResult.OK) {
                    LogHelper.error(logger, ResultMessage(result, 12))
                    finishTask.onResult(false)
                } else {
                    // On OK the gateway is marked as reconfiguring, then ConnectionAlertTask is
                    // posted one second after success is reported.
                    gateway.wifiReconfiguring = true

                    finishTask.onResult(true)
                    gateway.gatewayModel.getSettings().postDelayed(ConnectionAlertTask(gateway, 3), 1000L)
                }
            } else {
                // Without a started session nothing is sent.
                LogHelper.error(logger, SessionMessage(4))
                finishTask.onResult(false)
            }
        }
    }
}
