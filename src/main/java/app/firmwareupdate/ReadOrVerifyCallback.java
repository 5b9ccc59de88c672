/*
 * Carries on one of two firmware-update steps after a node state read, chosen by kind. Kind 0
 * starts reading a block: it marks the controller READING for this node, sends a read request with
 * no response callback, starts another state read and reports success once the send is accepted.
 * Any other kind handles verification: while the controller is VERIFYNODESIDLE, an idle node moves
 * verification on to the next index, and the last node returns the controller to IDLE with
 * success. A node that is not idle shows an error alert and ends the run with failure.
 */
package app.firmwareupdate;

import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.injection.Message2;
import app.dialog.DialogManager;
import app.protocol2.Callback;

import org.slf4j.Logger;

public final class ReadOrVerifyCallback implements Callback {
    public final int kind;
    public final FupController manager;
    public final FirmwareUpdater node;
    /**
     * For kind 0 this is the block number; for verification it is the node's index in the
     * controller's node list.
     */
    public final int block;
    public final Callback callback;

    @Override
    public final void onResult(boolean z) {
        int i = this.block;
        FirmwareUpdater firmwareUpdater = this.node;
        Callback callback = this.callback;
        FupController fupController = this.manager;
        switch (this.kind) {
            case 0: {
                Logger logger = FupController.log;
                if (z) {
                    fupController.state = FupController.FupState.READING;
                    // The node is recorded on the state value itself, so the state shows which
                    // node is being read.
                    fupController.state.node = firmwareUpdater;
                    Zehnder.CnFupReadRequest.Builder newBuilder = Zehnder.CnFupReadRequest.newBuilder();
                    newBuilder.setNode(firmwareUpdater.nodeId);
                    newBuilder.setBlock(i);
                    Zehnder.CnFupReadRequest build = newBuilder.build();
                    GatewayConnection.OperationResult sendIfConnected = fupController.context.gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnFupReadRequestType, build, false, null);
                    if (sendIfConnected == GatewayConnection.OperationResult.OK) {
                        // Success is reported once the send is accepted; the result of the
                        // follow-up state read goes only to CallbackDispatcher kind 2.
                        firmwareUpdater.readState(new CallbackDispatcher(2));
                        callback.onResult(true);
                        return;
                    }
                    LogHelper.error(logger, new LogMessageSupplier(sendIfConnected, 7));
                    callback.onResult(false);
                    return;
                }
                LogHelper.error(logger, new FirmwareErrorMessageSupplier(2));
                callback.onResult(false);
                return;
            }
            default: {
                if (z) {
                    switch (fupController.state) {
                        case VERIFYNODESIDLE: {
                            if (firmwareUpdater.connectionState.getValue() == FupController.FupOperation.IDLE) {
                                // Example: with three nodes, index 1 passes 1 < 2 and verifies
                                // index 2; index 2 fails 2 < 2, so verification ends with success.
                                int i2 = i + 1;
                                if (i < fupController.nodes.size() - 1) {
                                    fupController.verifyNode(i2, callback);
                                    break;
                                }
                                fupController.state = FupController.FupState.IDLE;
                                callback.onResult(true);
                                break;
                            }
                            // The alert is shown and the failure is reported straight away; the
                            // caller does not wait for the alert to be dismissed.
                            DialogManager.instance.showErrorAlert(new Message2("FUP.nodeNotIdle"), new CallbackDispatcher(1));
                            fupController.state = FupController.FupState.IDLE;
                            callback.onResult(false);
                            break;
                        }
                        // Any other state fails the caller without resetting the state.
                        default:
                            callback.onResult(false);
                            break;
                    }
                    return;
                }
                // A failed state read always ends the run and resets the state to IDLE.
                fupController.state = FupController.FupState.IDLE;
                callback.onResult(false);
                return;
            }
        }
    }

    public ReadOrVerifyCallback(FupController fupController, FirmwareUpdater firmwareUpdater, int i, Callback callback, int i2) {
        this.kind = i2;
        this.manager = fupController;
        this.node = firmwareUpdater;
        this.block = i;
        this.callback = callback;
    }
}
