/*
 * Routes gateway replies back to their owners. onData handles a schedule entry write. onResult
 * kind 0 stores a ZoneProperty in NodeManager.pdos after a confirmed success; any other kind
 * removes it, whatever the result. The untyped target, data and extra fields are cast according to
 * the path taken, so the creator must fill them to match.
 */
package app.device;

import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import app.milevex.ScheduleController;
import app.milevex.LogMessageSupplier;
import app.injection.LogHelper;
import gateway.ResultMessage;
import gateway.FailureMessage;
import org.slf4j.Logger;

public final class OperationCallback implements GatewayConnection.ResponseCallback, OnDataCallback {
    public final int kind;
    public final Object target;
    public final Object data;
    public final Object extra;
    public final int key;

    /**
     * key is the list index for onData, or the pdos key for onResult.
     */
    public OperationCallback(final Object target, final int n, final Object data, final Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.key = n;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public void onData(final byte[] array, boolean b) {
        // onData expects target to be a ScheduleController, data a ScheduleEntry and extra a
        // Callback. Other contents fail with a ClassCastException.
        final ScheduleController scheduleController = (ScheduleController)this.target;
        final ScheduleController.ScheduleEntry scheduleEntry = (ScheduleController.ScheduleEntry)this.data;
        final Callback callback = (Callback)this.extra;
        if (b) {
            // The list entry at key is replaced only on success, so a failed write leaves the old
            // entry and reports false.
            scheduleController.scheduleEntries.set(this.key, scheduleEntry);
            ScheduleController.invokeCallback(callback, true);
        }
        else {
            LogHelper.error(scheduleController.log, new LogMessageSupplier(7));
            ScheduleController.invokeCallback(callback, false);
        }
    }

    @Override
    public void onResult(final GatewayConnection.OperationResult operationResult, final Zehnder.GatewayOperation operation, final GeneratedMessageV3 generatedMessageV3) {
        switch (kind) {
            case 0:
            // Kind 0 expects a NodeManager, a ZoneProperty and a Callback. The callback hears the
            // result on both branches.
            final NodeManager quirkhelper = (NodeManager) this.target;
            final ZoneProperty pdo = (ZoneProperty)this.data;
            final Callback callback = (Callback)this.extra;
            final int n = this.key;

            // Every result is logged at debug level before the branch, so successes are traced
            // too.
            final ResultMessage resultMessage = new ResultMessage(operationResult, 20);
            final Logger log = NodeManager.LOG;
            LogHelper.debug(log, resultMessage);
            // Success needs all three: a transport result of OK, a non-null operation, and a
            // gateway result of OK. A null operation with OK transport still counts as failure.
            if (operationResult == GatewayConnection.OperationResult.OK && operation != null && operation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                // pdos gets the pdo only on success, so it holds only confirmed entries.
                quirkhelper.pdos.put(n, pdo);
                callback.onResult(true);
            } else {
                LogHelper.error(log, new FailureMessage(operationResult, operation, 3));
                callback.onResult(false);
            }
            break;
            default:
                // Other kinds expect a Zone in extra instead of a Callback, so the caller is not
                // notified.
                final NodeManager quirkhelper2 = (NodeManager) this.target;
                final ZoneProperty pdo2 = (ZoneProperty) this.data;
                final Zone zone = (Zone) this.extra;
                final int n2 = this.key;
                final ResultMessage resultMessage2 = new ResultMessage(operationResult, 22);
                final Logger log2 = NodeManager.LOG;
                LogHelper.debug(log2, resultMessage2);
                // The entry is dropped before the result is checked, so a failed removal on the
                // gateway still clears it locally and is only logged.
                quirkhelper2.pdos.remove(Integer.valueOf(n2));

                if (operationResult != GatewayConnection.OperationResult.OK || operation == null || operation.getResult() != Zehnder.GatewayOperation.GatewayResult.OK) {
                    LogHelper.error(log2, new gateway.LogMessageSupplier(pdo2, zone, operationResult, operation));
                }
                break;
        }
    }
}
