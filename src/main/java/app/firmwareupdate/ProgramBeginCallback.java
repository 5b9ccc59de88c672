/*
 * Runs the erase phase of a firmware update. As a response callback it checks the program-begin
 * reply: a failure in transport or at the gateway resets the controller to IDLE and fails the
 * caller, while an OK reply in ERASING starts a node state read, with a new instance of this class
 * as its boolean callback. On that boolean path, still in ERASING, it sends a program-end request,
 * and a kind-1 GatewayOperationCallback handles that reply, continuing the chain. Every step reads
 * the shared controller state and goes on only while it is ERASING.
 */
package app.firmwareupdate;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.injection.LogHelper;
import app.protocol2.Callback;
import gateway.GatewayConnection;
import gateway.GatewayFailureMessage;

import org.slf4j.Logger;

public final class ProgramBeginCallback implements app.connection.GatewayConnection.ResponseCallback, Callback {
    public final FupController manager;
    public final Zehnder.CnFupProgramBeginRequest beginRequest;
    public final FirmwareUpdater node;
    /**
     * flag is carried unchanged through the chain into the next callbacks.
     */
    public final boolean flag;
    public final Callback callback;

    @Override
    public final void onResult(boolean success) {
        FirmwareUpdater firmwareUpdater = this.node;
        boolean z2 = this.flag;
        Callback callback = this.callback;
        FupController fupController = this.manager;
        Logger logger = FupController.log;
        // false means the state read failed; the controller state is left untouched here.
        if (success) {
            switch (fupController.state) {
                case ERASING: {
                    GatewayConnection gatewayConnection = fupController.context.gateway.session;
                    Zehnder.GatewayOperation.OperationType operationType = Zehnder.GatewayOperation.OperationType.CnFupProgramEndRequestType;
                    GatewayOperationCallback gatewayOperationCallback = new GatewayOperationCallback(1, fupController, firmwareUpdater, callback, z2);
                    Zehnder.CnFupProgramBeginRequest cnFupProgramBeginRequest = this.beginRequest;
                    app.connection.GatewayConnection.OperationResult sendIfConnected = gatewayConnection.sendIfConnected(operationType, cnFupProgramBeginRequest, false, gatewayOperationCallback);
                    // A send refused locally resets the state to IDLE; on OK nothing more happens
                    // here until the kind-1 callback gets the reply.
                    if (sendIfConnected != app.connection.GatewayConnection.OperationResult.OK) {
                        LogHelper.error(logger, new LogMessageSupplier(sendIfConnected, 6));
                        fupController.state = FupController.FupState.IDLE;
                        callback.onResult(false);
                    }
                    break;
                }
                // In any state other than ERASING, the caller is failed without changing the
                // state.
                default:
                    LogHelper.error(logger, new UpdaterMessageSupplier(fupController, 11));
                    callback.onResult(false);
                    break;
            }
            return;
        }
        LogHelper.error(logger, new FirmwareErrorMessageSupplier(1));
        callback.onResult(false);
    }

    @Override
    public final void onResult(app.connection.GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        FirmwareUpdater firmwareUpdater = this.node;
        Zehnder.CnFupProgramBeginRequest cnFupProgramBeginRequest = this.beginRequest;
        boolean z = this.flag;
        Callback callback = this.callback;
        FupController fupController = this.manager;
        app.connection.GatewayConnection.OperationResult operationResult2 = app.connection.GatewayConnection.OperationResult.OK;
        Logger logger = FupController.log;
        // The local result must be OK and an operation must be present; an OK result with a null
        // operation goes to the failure below, the same as a refused send.
        if (operationResult == operationResult2 && gatewayOperation != null) {
            switch (gatewayOperation.getResult()) {
                case OK:
                    switch (fupController.state) {
                        case ERASING:
                            // A new instance goes to readState, so the boolean onResult of this
                            // class handles the read; it carries the same request, node, flag and
                            // caller forward.
                            firmwareUpdater.readState(new ProgramBeginCallback(fupController, cnFupProgramBeginRequest, firmwareUpdater, z, callback));
                            break;
                        default:
                            // The reply arrived but the state is no longer ERASING, so the caller
                            // is failed and the state is kept.
                            LogHelper.error(logger, new UpdaterMessageSupplier(fupController, 10));
                            callback.onResult(false);
                            break;
                    }
                    return;
                default:
                    // The gateway rejected the request, so the state goes back to IDLE.
                    LogHelper.error(logger, new GatewayFailureMessage(6, gatewayOperation));
                    fupController.state = FupController.FupState.IDLE;
                    callback.onResult(false);
                    return;
            }
        }
        LogHelper.error(logger, new LogMessageSupplier(operationResult, 3));
        fupController.state = FupController.FupState.IDLE;
        callback.onResult(false);
    }

    public ProgramBeginCallback(FupController fupController, Zehnder.CnFupProgramBeginRequest cnFupProgramBeginRequest, FirmwareUpdater firmwareUpdater, boolean z, Callback callback) {
        this.manager = fupController;
        this.beginRequest = cnFupProgramBeginRequest;
        this.node = firmwareUpdater;
        this.flag = z;
        this.callback = callback;
    }

    /**
     * Sets the same fields as the constructor above; only the order of node and request in the
     * argument list differs.
     */
    public ProgramBeginCallback(FupController fupController, FirmwareUpdater firmwareUpdater, Zehnder.CnFupProgramBeginRequest cnFupProgramBeginRequest, boolean z, Callback callback) {
        this.manager = fupController;
        this.node = firmwareUpdater;
        this.beginRequest = cnFupProgramBeginRequest;
        this.flag = z;
        this.callback = callback;
    }
}
