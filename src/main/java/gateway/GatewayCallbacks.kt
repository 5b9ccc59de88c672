package gateway

import actions.Handler2
import app.action.Action2
import com.annimon.stream.Optional
import com.google.protobuf.GeneratedMessageV3
import com.zehnder.proto.Zehnder
import app.connection.GatewayConnection
import app.injection.LogHelper
import app.injection.Message2
import app.domain.Version

/**
 * er picks the action perform runs: 1 takes over the session another app holds, 2 confirms remote support,
 * any other value handles a firmware abort.
 */
class GatewayCallbacks(
    private val gatway: Gateway,
    private val er: Int
) : Action2, Gateway.OperationCallback, GatewayConnection.ResponseCallback, Handler2 {
    override fun onResult(forertriever: Boolean, gatewayResult: Zehnder.GatewayOperation.GatewayResult?) {
        val state = gatway.supportState.value
        val isRemoteAccessEnabled = when (state) {
            Gateway.SupportState.ENABLED, Gateway.SupportState.ENABLED_OTHER_DEVICE -> true
            else -> false
        }
        // The prompt appears only when the flag is set, remote support is enabled on this or
        // another device, and no support PIN is known here.
        if (forertriever && isRemoteAccessEnabled) {
            if (gatway.supportPin == null) {
                gatway.gatewayModel.getFirmwareStore().showConfirmAlert(
                    Message2("Gateway.confirmRemoteSupport"),
                    GatewayCallbacks(gatway, 2),
                    androidx.camera.core.u_2(8)
                )
            }
        }
    }

    override fun perform() {
        when(er) {
            1 -> gatway.session.requestSession(true)
            2 -> {
                val callback = androidx.camera.core.u_2(13)
                // Without a model the callback is answered with false directly.
                if (gatway.activeModel != null) {
                    gatway.setSupport(callback, false)
                } else {
                    callback.onResult(false)
                }
            }
            else -> {
                // only an update in progress can be aborted; any other state is logged
                when (gatway.firmwareState.value!!) {
                    // progress is set on the shared ABORTED constant, so every holder of that
                    // state sees 0.0.
                    Gateway.FirmwareState.UPDATING -> gatway.firmwareState.accept(Gateway.FirmwareState.ABORTED.apply { progress = 0.0 })
                    else -> LogHelper.error(Gateway.LOG, StateMessageSupplier(gatway, 2))
                }
            }
        }
    }

    override fun onResult(result: GatewayConnection.OperationResult?, operation: Zehnder.GatewayOperation?, message: GeneratedMessageV3?) {
        val updateState = gatway.firmwareState
        LogHelper.debug(Gateway.LOG, ResultMessage(result, 6))

        if (result == GatewayConnection.OperationResult.OK) {

            // A transport OK still needs an OK gateway result and a VersionConfirm body. Otherwise
            // nothing is published. A null operation throws here.
            if (operation!!.result != Zehnder.GatewayOperation.GatewayResult.OK || message !is Zehnder.VersionConfirm) {
                LogHelper.error(Gateway.LOG, GatewayFailureMessage(3, operation))
                return
            }
            try {
                val gv = Version(message.gatewayVersion)
                val cv = Version(message.comfoNetVersion)

                val sv = message.serialNumber

                // While counter is above zero, each reply publishes 0.0.0 and lowers
                // the count. With a count of 2, two replies report 0.0.0 and the third the real
                // version.
                if (0 == gatway.counter) {
                    gatway.gatewayVersion.accept(Optional.of(gv))
                } else {
                    gatway.counter--
                    gatway.gatewayVersion.accept(Optional.of(Version("0.0.0")))
                }

                gatway.hardwareVersion.accept(Optional.of(cv))
                gatway.productName.accept(Optional.of(sv))

                // A version confirm ends a finishing update. Any other state is left unchanged.
                when (updateState.value) {
                    Gateway.FirmwareState.FINISHING -> updateState.accept(Gateway.FirmwareState.IDLE)
                    else -> {
                    }
                }

            } catch (e: Exception) {
                // Values published before the exception stay published.
                LogHelper.errorWithCause(Gateway.LOG, SessionMessage(2), e)
            }
        } else {

            LogHelper.error(Gateway.LOG, ResultMessage(result, 7))
        }
    }

    override fun handle() {
        gatway.dialogHolder = null
    }
}
