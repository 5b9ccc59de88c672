/*
 * Carries two follow-up steps of a firmware update on a FupController. One registers a newly
 * identified node, and the other advances the block write after the gateway answers. On
 * registration the node list keeps at most one updater per node id. On each good write reply the
 * current node's progress is set, and then either the next chunk is written or, after the last
 * block, a program-end request is sent. Failures are logged and closed through endWrite with
 * false.
 */
package app.firmwareupdate;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.protobuf.GeneratedMessageV3;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection;
import app.device.StaticLogMessage;
import app.injection.LogHelper;
import app.observable.ObservableList;
import app.protocol2.Callback;
import gateway.GatewayCallbackHub;
import gateway.ResultMessage;

import java.util.List;

/**
 * Both onResult methods are fed by the FupController constructor. For onResult(boolean), target
 * is a FirmwareUpdater and number is a node id. For the gateway reply, target is a Callback and number is a block number. A
 * mismatched use throws ClassCastException.
 */
public final class NodeUpdateCallback implements GatewayConnection.ResponseCallback, Callback {
    public final Object owner;
    public final Object target;
    public final int number;

    public NodeUpdateCallback(FupController fupController, int number, Object target) {
        this.owner = fupController;
        this.number = number;
        this.target = target;
    }

    /**
     * A failed identification only logs the updater; the node list is left unchanged and nothing
     * is reported further.
     */
    @Override
    public final void onResult(boolean success) {
        FupController fupController = (FupController) this.owner;
        FirmwareUpdater firmwareUpdater = (FirmwareUpdater) this.target;
        if (success) {
            // Replace any existing entry for this node id with the new updater
            ObservableList<FirmwareUpdater> observableList = fupController.nodes;
            // The filtered copy replaces the list contents before add appends the new updater, so
            // the new entry ends up last.
            observableList.setItems((List<FirmwareUpdater>) Stream.of(observableList).filterNot(new AddressPredicate(this.number, 1)).collect(Collectors.toList()));
            observableList.add(firmwareUpdater);
            return;
        }
        LogHelper.error(FupController.log, new NodeStateMessageSupplier(0, firmwareUpdater));
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        FupController fupController = (FupController) this.owner;
        Callback callback = (Callback) this.target;
        // Each reply is logged with the controller state before any check is made.
        LogHelper.debug(FupController.log, new ResultMessageSupplier(fupController, operationResult, 0));
        // Only a sent request whose operation is non-null and reports OK continues. Every other
        // case, and a null current node, falls through to the error log and endWrite(false).
        if (operationResult == GatewayConnection.OperationResult.OK && gatewayOperation != null && gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
            FirmwareUpdater node = fupController.state.node;
            if (node != null) {
                int blockNumber = this.number;
                // Progress is computed in double. For example, block 4 with blockIndex 10 gives
                // 0.4, and the last block 9 gives 0.9, so this path never reaches 1.0. A
                // blockIndex of 0 would yield Infinity, or NaN for block 0.
                double progress = ((double) blockNumber) / fupController.blockIndex;
                BehaviorRelay<FirmwareUpdater.State> behaviorRelay = node.state;
                FirmwareUpdater.State state = behaviorRelay.getValue();
                // Only UPDATE and RESTORE carry progress; the same state object is changed and
                // emitted again so relay subscribers see the new value.
                switch (state) {
                    case UPDATE:
                    case RESTORE:
                        state.progress = progress;
                        behaviorRelay.accept(state);
                        break;
                    default:
                        break;
                }
                switch (fupController.state) {
                    case WRITING:
                        // Block numbers start at 0, so the last one is blockIndex - 1. For
                        // example, with blockIndex 10, block 9 sends the program-end request and
                        // no further write.
                        if (blockNumber == fupController.blockIndex - 1) {
                            LogHelper.debug(FupController.log, new StaticLogMessage(26));
                            GatewayConnection.OperationResult send = fupController.context.gateway.session.send(Zehnder.GatewayOperation.OperationType.CnFupProgramEndRequestType, null, new GatewayCallbackHub(fupController, callback, 2));
                            // If the end request cannot be sent, the write is closed as failed
                            // here; otherwise GatewayCallbackHub handles the reply with the same
                            // callback.
                            if (send != GatewayConnection.OperationResult.OK) {
                                LogHelper.error(FupController.log, new ResultMessage(send, 27));
                                fupController.endWrite(callback, false);
                            }
                            return;
                        }
                        // currentBlock is advanced before writeNextChunk is called with the same
                        // callback.
                        fupController.currentBlock++;
                        fupController.writeNextChunk(callback);
                        return;
                    // Outside WRITING a good reply is only logged: endWrite is not called and
                    // callback gets no result.
                    default:
                        LogHelper.error(FupController.log, new UpdaterMessageSupplier(fupController, 4));
                        return;
                }
            }
        }
        LogHelper.error(FupController.log, new ResultMessage(operationResult, 28));
        fupController.endWrite(callback, false);
    }
}
