/*
 * Links gateway replies to the steps of a firmware update, and for kind 2 logs a general gateway
 * reply and passes it on. In the firmware path, the boolean onResult runs after a step reports its
 * outcome. On success it sets the controller to ERASING and sends a program-begin request for
 * block 0, and a ProgramBeginCallback handles the reply. Kind 1 handles a program-end reply by
 * reading the node state again and handing both to an UpdateStepCallback. The fields are typed
 * Object so that one class can hold either the updater objects or the connection objects, and the
 * constructor that was used decides which casts hold.
 */
package app.firmwareupdate;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.device.StaticLogMessage;
import app.injection.LogHelper;
import app.protocol2.Callback;
import gateway.GatewayConnection;
import gateway.LogMessageSupplier;
import gateway.SessionMessage;

import org.slf4j.Logger;

public final class GatewayOperationCallback implements Callback, app.connection.GatewayConnection.ResponseCallback {
    public final int kind;
    /**
     * Holds a FupController when the first constructor is used and a gateway.GatewayConnection
     * when the second is used; the casts in both methods depend on this pairing.
     */
    public final Object manager;
    /**
     * Holds the FirmwareUpdater or the operation type, following the same pairing as manager.
     */
    public final Object node;
    public final boolean flag;
    /**
     * The caller's completion Callback in the firmware path, or the downstream ResponseCallback in
     * kind 2, which may be null.
     */
    public final Object callback;

    /**
     * The response method treats the fields as firmware objects only when kind is 1; any other
     * kind takes its default branch, which casts them as connection objects.
     */
    public GatewayOperationCallback(int kind, FupController fupController, FirmwareUpdater firmwareUpdater, Callback callback, boolean z) {
        this.kind = kind;
        this.manager = fupController;
        this.node = firmwareUpdater;
        this.flag = z;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean z) {
        // The boolean path ignores kind and always casts the fields to the firmware types.
        FupController fupController = (FupController) this.manager;
        FirmwareUpdater firmwareUpdater = (FirmwareUpdater) this.node;
        boolean z2 = this.flag;
        Callback callback = (Callback) this.callback;
        Logger logger = FupController.log;
        // On false the controller state is left as it was and the failure goes straight to the
        // caller.
        if (z) {
            fupController.state = FupController.FupState.ERASING;
            Zehnder.CnFupProgramBeginRequest.Builder newBuilder = Zehnder.CnFupProgramBeginRequest.newBuilder();
            newBuilder.addNode(firmwareUpdater.nodeId);
            // Erasing is requested as a program-begin on block 0; the next step starts when the
            // reply arrives, not when this send returns.
            newBuilder.setBlock(0);
            Zehnder.CnFupProgramBeginRequest build = newBuilder.build();
            app.connection.GatewayConnection.OperationResult sendIfConnected = fupController.context.gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnFupProgramBeginRequestType, build, false, new ProgramBeginCallback(fupController, firmwareUpdater, build, z2, callback));
            // If the send is refused locally, the state goes back to IDLE and the caller is told
            // at once.
            if (sendIfConnected != app.connection.GatewayConnection.OperationResult.OK) {
                LogHelper.error(logger, new app.firmwareupdate.LogMessageSupplier(sendIfConnected, 2));
                fupController.state = FupController.FupState.IDLE;
                callback.onResult(false);
                return;
            }
            return;
        }
        LogHelper.error(logger, new StaticLogMessage(28));
        callback.onResult(false);
    }

    @Override
    public final void onResult(app.connection.GatewayConnection.OperationResult operationResult, Zehnder.GatewayOperation gatewayOperation, GeneratedMessageV3 generatedMessageV3) {
        int i = this.kind;
        Object obj = this.callback;
        Object obj2 = this.node;
        Object obj3 = this.manager;
        switch (i) {
            case 1:
                FupController fupController = (FupController) obj3;
                FirmwareUpdater firmwareUpdater = (FirmwareUpdater) obj2;
                boolean z = this.flag;
                Callback callback = (Callback) obj;
                // The gateway reply is not checked here; the node state is read first, and
                // UpdateStepCallback receives the reply together with the outcome of the read.
                firmwareUpdater.readState(new UpdateStepCallback(fupController, operationResult, gatewayOperation, z, firmwareUpdater, callback));
                return;
            default:
                GatewayConnection gatewayConnection = (GatewayConnection) obj3;
                Zehnder.GatewayOperation.OperationType operationType = (Zehnder.GatewayOperation.OperationType) obj2;
                app.connection.GatewayConnection.ResponseCallback responseCallback = (app.connection.GatewayConnection.ResponseCallback) obj;
                Logger logger = GatewayConnection.log;
                LogMessageSupplier operationResultMessage = new LogMessageSupplier(operationResult, operationType, gatewayOperation, generatedMessageV3);
                Logger logger2 = GatewayConnection.log;
                LogHelper.debug(logger2, operationResultMessage);
                // The downstream callback runs before the session check, so it sees the reply even
                // when the session is failed right after.
                if (responseCallback != null) {
                    responseCallback.onResult(operationResult, gatewayOperation, generatedMessageV3);
                }
                // A NOT_ALLOWED reply fails the session only if the caller set flag and the
                // session has started; if either condition is not met, the method just returns
                // after forwarding.
                if (gatewayOperation != null && this.flag && gatewayOperation.getResult() == Zehnder.GatewayOperation.GatewayResult.NOT_ALLOWED && gatewayConnection.state.getValue() == GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
                    LogHelper.error(logger2, new SessionMessage(18));
                    gatewayConnection.failSession(GatewayConnection.FailReason.SESSION_CLOSED_BY_REMOTE);
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind at 2, which sends the response method to its default connection branch.
     */
    public GatewayOperationCallback(GatewayConnection gatewayConnection, Zehnder.GatewayOperation.OperationType operationType, app.connection.GatewayConnection.ResponseCallback responseCallback, boolean z) {
        this.kind = 2;
        this.manager = gatewayConnection;
        this.node = operationType;
        this.callback = responseCallback;
        this.flag = z;
    }
}
