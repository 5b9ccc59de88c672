package gateway

import actions.GatewayResponseListener
import actions.Handler2
import com.annimon.stream.Optional
import com.google.protobuf.GeneratedMessageV3
import com.zehnder.proto.Zehnder
import app.connection.GatewayConnection
import app.injection.LogHelper
import app.injection.Message2
import app.domain.Version

/**
 * er picks the action onAction runs: 1 activates the support session, 2 confirms remote support,
 * any other value handles a firmware abort.
 */
class GatewayCallbacks(
    private val gatway: Gateway,
    private val er: Int
) : Gateway.Action2, GatewayResponseListener, GatewayConnection.ResponseCallback, Handler2 {
    override fun onGatewayResult(forertriever: Boolean, gatewayResult: Zehnder.GatewayOperation.GatewayResult?) {
        val state = gatway.remoteSupportState.value
        val isRemoteAccessEnabled = when (state) {
            Gateway.SessionState.ENABLED, Gateway.SessionState.ENABLED_OTHER_DEVICE -> true
            else -> false
        }
        // The prompt appears only when the flag is set, remote support is enabled on this or
        // another device, and no enrolled number exists.
        if (forertriever && isRemoteAccessEnabled) {
            val enrolledNumber = gatway.enrollment.target.target
            if (enrolledNumber.isEmpty()) {
                gatway.target.dialogs().confirm(
                    Message2("Gateway.confirmRemoteSupport"),
                    GatewayCallbacks(gatway, 2),
                    androidx.camera.core.u_2(8)
                )
            }
        }
    }

    override fun onAction() {
        when(er) {
            1 -> gatway.supportSession.setActive(true)
            2 -> {
                val callback = androidx.camera.core.u_2(13)
                // Without a client the callback is answered with false directly.
                if (gatway.client != null) {
                    gatway.confirmRemoteSupport(callback, false)
                } else {
                    callback.a(false)
                }
            }
            else -> {
                // only the state mapped to 5 can be aborted; any other state is logged
                when (Gateway.SwitchMaps.firmwareState[gatway.firmwareUpdateState.value!!.ordinal]) {
                    // progress is set on the shared ABORTED constant, so every holder of that
                    // state sees 0.0.
                    5 -> gatway.firmwareUpdateState.accept(Gateway.FirmwareState.ABORTED.apply { progress = 0.0 })
                    else -> LogHelper.logError(Gateway.LOGGER, GatewayMessage(gatway, 2))
                }
            }
        }
    }

    override fun onResult(result: GatewayConnection.OperationResult?, operation: Zehnder.GatewayOperation?, message: GeneratedMessageV3?) {
        val updateState = gatway.firmwareUpdateState
        LogHelper.logDebug(Gateway.LOGGER, OperationResultMessage(result, 6))

        if (result == GatewayConnection.OperationResult.OK) {

            // A transport OK still needs an OK gateway result and a VersionConfirm body. Otherwise
            // nothing is published. A null operation throws here.
            if (operation!!.result != Zehnder.GatewayOperation.GatewayResult.OK || message !is Zehnder.VersionConfirm) {
                LogHelper.logError(Gateway.LOGGER, ResultMessage(3, operation))
                return
            }
            try {
                val gv = Version(message.gatewayVersion)
                val cv = Version(message.comfoNetVersion)

                val sv = message.serialNumber

                // While versionOverrideCount is above zero, each reply publishes 0.0.0 and lowers
                // the count. With a count of 2, two replies report 0.0.0 and the third the real
                // version.
                if (0 == gatway.versionOverrideCount) {
                    gatway.gatewayVersion.accept(Optional.of(gv))
                } else {
                    gatway.versionOverrideCount--
                    gatway.gatewayVersion.accept(Optional.of(Version("0.0.0")))
                }

                gatway.comfoNetVersion.accept(Optional.of(cv))
                gatway.serialNumber.accept(Optional.of(sv))

                // A version confirm ends a finishing update. Any other state is left unchanged.
                when (updateState.value) {
                    Gateway.FirmwareState.FINISHING -> updateState.accept(Gateway.FirmwareState.IDLE)
                    else -> {
                    }
                }

            } catch (e: Exception) {
                // Values published before the exception stay published.
                LogHelper.logException(Gateway.LOGGER, FixedMessage(2), e)
            }
        } else {

            LogHelper.logError(Gateway.LOGGER, OperationResultMessage(result, 7))
        }
    }

    override fun onFinished() {
        gatway.activeCallback = null
    }
}
