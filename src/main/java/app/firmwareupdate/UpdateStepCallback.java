/*
 * Finishes one gateway step of a firmware update when a follow-up action reports back, judging it
 * by the send result and gateway operation captured at construction. Every path returns the
 * controller to IDLE. When the step succeeded and continueUpdate is set, the update starts again
 * through startUpdate for the same updater; otherwise the outcome goes straight to the callback.
 */
package app.firmwareupdate;

import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.protocol2.Callback;
import gateway.GatewayFailureMessage;
import gateway.ResultMessage;

import org.slf4j.Logger;

public final class UpdateStepCallback implements Callback {
    public final FupController controller;
    public final GatewayConnection.OperationResult result;
    public final Zehnder.GatewayOperation operation;
    public final boolean continueUpdate;
    public final FirmwareUpdater updater;
    public final Callback callback;

    public UpdateStepCallback(FupController fupController, GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, boolean continueUpdate, FirmwareUpdater firmwareUpdater, Callback callback) {
        this.controller = fupController;
        this.result = operationResult;
        this.operation = gatewayOperation;
        this.continueUpdate = continueUpdate;
        this.updater = firmwareUpdater;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        FupController fupController = this.controller;
        GatewayConnection.OperationResult operationResult = this.result;
        GatewayConnection.OperationResult okResult = GatewayConnection.OperationResult.OK;
        Logger logger = FupController.log;
        Zehnder.GatewayOperation gatewayOperation = this.operation;
        Callback callback = this.callback;
        // A failed send or a missing operation is logged with its result and handled like a
        // rejected step.
        if (operationResult != okResult || gatewayOperation == null) {
            LogHelper.error(logger, new ResultMessage(operationResult, 25));
            fupController.state = FupController.FupState.IDLE;
            callback.onResult(false);
            return;
        }
        // INTERNAL_ERROR is accepted just like OK, so it is neither logged nor reported as a
        // failure.
        switch (gatewayOperation.getResult()) {
            case OK:
            case INTERNAL_ERROR:
                fupController.state = FupController.FupState.IDLE;
                if (this.continueUpdate) {
                    // IDLE is set before startUpdate runs, and the callback is handed on, so the
                    // caller hears the result of the restarted update rather than of this step.
                    fupController.startUpdate(this.updater, callback, false);
                    return;
                } else {
                    callback.onResult(true);
                    return;
                }
            default:
                LogHelper.error(logger, new GatewayFailureMessage(4, gatewayOperation));
                fupController.state = FupController.FupState.IDLE;
                callback.onResult(false);
                return;
        }
    }
}
