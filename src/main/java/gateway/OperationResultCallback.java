/*
 * Receives the result of a gateway operation and turns it into firmware state changes or a yes/no
 * answer. Kind 0 drives a gateway firmware upgrade: each acknowledged block before the last
 * publishes progress on the gateway's firmwareState relay, and the last one closes the firmware
 * stream, sends UPGRADE_FINISH and moves the state through FINISHING to COMPLETE, or calls fail.
 * Every other kind passes true to a Callback only when both the transport result and the gateway
 * result are OK, and false otherwise.
 */
package gateway;

import app.protocol2.Callback;

import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection.OperationResult;
import app.connection.GatewayConnection.ResponseCallback;

import app.device.LogMessageSupplier;

import app.firmwareupdate.FupController;

import java.io.IOException;
import java.io.InputStream;

import app.injection.LogHelper;

/** Handles responses to firmware upgrade and node requests. */
public final class OperationResultCallback
implements ResponseCallback {
    /**
     * For kind 0, target is the Gateway and index is the upgrade block number. For any other kind,
     * target is a Callback and index appears only in logs.
     */
    public final int kind;
    public final int index;
    public final Object target;

    @Override
    public void onResult(OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        switch (this.kind) {
            case 0: {
                Gateway gateway = (Gateway) this.target;
                LogHelper.debug(Gateway.LOG, new ResultMessageSupplier(operationResult, 16));
                BehaviorRelay<Gateway.FirmwareState> relay = gateway.firmwareState;
                // Results are acted on only while an upgrade is UPDATING; in any other state they
                // are just logged.
                switch (relay.getValue()) {
                    case UPDATING: {
                        OperationResult ok = OperationResult.OK;
                        if (operationResult == ok) {
                            if (gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                                int blockCount = gateway.chunkCount;
                                // Blocks 0 to blockCount-2 only report progress; with blockCount
                                // 10, index 3 gives 0.3 and index 9 is the last block, which goes
                                // on to finish.
                                if (this.index < blockCount - 1) {
                                    // UPDATING is a single enum constant, so setting its progress
                                    // field changes it for every holder before the relay
                                    // re-publishes it.
                                    Gateway.FirmwareState progressState = Gateway.FirmwareState.UPDATING;
                                    progressState.progress = (double) this.index / blockCount;
                                    LogHelper.debug(Gateway.LOG, new LogMessageSupplier2(progressState, 1));
                                    relay.accept(progressState);
                                    break;
                                }
                                // last block acknowledged: finish the upgrade
                                InputStream stream = gateway.firmwareStream;
                                // The field is cleared only after close succeeds, so on
                                // IOException the stream reference stays set.
                                if (stream != null) {
                                    try {
                                        stream.close();
                                        gateway.firmwareStream = null;
                                    } catch (IOException e) {}
                                }
                                // The state is read again before finishing; if it is no longer
                                // UPDATING, nothing is sent.
                                switch (relay.getValue()) {
                                    case UPDATING: {
                                        Zehnder.UpgradeRequest.Builder builder = Zehnder.UpgradeRequest.newBuilder();
                                        builder.setCommand(Zehnder.UpgradeRequest.UpgradeRequestCommand.UPGRADE_FINISH);
                                        Zehnder.UpgradeRequest request = builder.build();
                                        // FINISHING is set before sending, so it stays set even
                                        // if the send fails.
                                        relay.accept(Gateway.FirmwareState.FINISHING);
                                        Zehnder.GatewayOperation.OperationType type = Zehnder.GatewayOperation.OperationType.UpgradeRequestType;
                                        // sendIfConnected returns NO_SESSION unless the session is
                                        // started or disconnecting, which leads to fail below.
                                        OperationResult sendResult = gateway.session.sendIfConnected(type, request, true, new androidx.camera.core.u_2(20));
                                        // COMPLETE follows a successful send, not the gateway's
                                        // reply, and a task is posted to run 20000 ms later.
                                        if (sendResult == ok) {
                                            relay.accept(Gateway.FirmwareState.COMPLETE);
                                            gateway.gatewayModel.getSettings().postDelayed(new ConnectionAlertTask(gateway, 4), 20000L);
                                            return;
                                        }
                                        gateway.fail("Send failed: " + sendResult, null);
                                        return;
                                    }
                                    default:
                                        LogHelper.debug(Gateway.LOG, new SessionMessage(5));
                                        return;
                                }
                            }
                            // Transport succeeded but the gateway reported a non-OK result for the
                            // block.
                            gateway.fail("UpgradeRequest failed: " + gatewayOperation.getResult(), null);
                            break;
                        }
                        // The operation itself failed before a gateway result was available.
                        gateway.fail("UpgradeRequest failed: " + operationResult, null);
                        break;
                    }
                    default:
                        LogHelper.error(Gateway.LOG, new StateMessageSupplier(gateway, 4));
                        break;
                }
                return;
            }
        }
        // Any kind other than 0 expects target to be a Callback.
        Callback callback = (Callback) this.target;
        LogHelper.debug(FupController.log, new ResultMessage(operationResult, 1));
        // An OK result with no gateway operation counts as a failure.
        if (operationResult == OperationResult.OK && gatewayOperation != null) {
            if (gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                callback.onResult(true);
            } else {
                LogHelper.error(FupController.log, new LogMessageSupplier(this.index, gatewayOperation, 1));
                callback.onResult(false);
            }
        } else {
            LogHelper.error(FupController.log, new FailureMessage(operationResult, gatewayOperation, 1));
            callback.onResult(false);
        }
    }

    /**
     * Argument order is index first, then kind, then target.
     */
    public OperationResultCallback(int n, int kind, Object object) {
        this.kind = kind;
        this.target = object;
        this.index = n;
    }
}
