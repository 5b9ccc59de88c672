/*
 * Handles the reply either to a cloud-disable request or to a firmware block, depending on which
 * constructor built it. Both fields are stored as Object, and each onResult overload casts them
 * back to the types its constructor expects. A gateway-built handler therefore must only receive
 * the three-argument response call, and a firmware-built one only the boolean call.
 */
package gateway;

import app.protocol2.Callback;
import com.google.protobuf.GeneratedMessageV3;
import com.zehnder.proto.Zehnder;
import app.connection.GatewayConnection;
import app.firmwareupdate.FirmwareUpdater;
import app.injection.LogHelper;

// Serves either as a gateway response callback or as a firmware block callback, depending on the constructor
public final class CloudDisableHandler implements GatewayConnection.ResponseCallback, Callback {

    /**
     * A handler built by one constructor and called through the other overload throws
     * ClassCastException at the casts.
     */
    public final Object owner, callback;
    /**
     * In the gateway role, true suppresses every call to the caller's callback. In the firmware
     * role it carries the flag later passed to backupBlock.
     */
    public final boolean silent;

    public CloudDisableHandler(Gateway owner, boolean silent, Callback callback) {
        this.owner = owner;
        this.silent = silent;
        this.callback = callback;
    }

    public CloudDisableHandler(FirmwareUpdater owner, FirmwareUpdater.BlockInfo callback, boolean nonAppSupported) {
        this.owner = owner;
        this.callback = callback;
        this.silent = nonAppSupported;
    }

    @Override
    public final void onResult(boolean nonAppSupported) {
        FirmwareUpdater updater = (FirmwareUpdater) owner;
        FirmwareUpdater.BlockInfo block = (FirmwareUpdater.BlockInfo) callback;
        // The block is backed up only on a false result; true does nothing.
        if(!nonAppSupported) {
            updater.backupBlock(block, silent);
        }
    }

    @Override
    public final void onResult(GatewayConnection.OperationResult res, Zehnder.GatewayOperation operation, GeneratedMessageV3 msg) {
        Gateway gateway = (Gateway) owner;
        Callback callback = (Callback) this.callback;
        LogHelper.debug(Gateway.LOG, new ResultMessageSupplier(res, 19));
        // There are two levels of failure: the transport result res, then the gateway's own result
        // inside operation. Both must be OK to count as success.
        if (res == GatewayConnection.OperationResult.OK) {
            if (operation.getResult() == Zehnder.GatewayOperation.GatewayResult.OK) {
                // The support state changes only here, so any failure leaves the previous state in
                // place. It changes even when silent is true.
                gateway.supportState.accept(Gateway.SupportState.DISABLED);
            	if(!silent) {
                    callback.onResult(true);
                }
            } else {
                LogHelper.error(Gateway.LOG, new GatewayFailureMessage(0, operation));
            	if(!silent) {
                    callback.onResult(false);
                }
            }
        } else {
            // Transport-level failure: operation's result is not read in this branch.
            LogHelper.error(Gateway.LOG, new ResultMessageSupplier(res, 20));
        	if(!silent) {
                callback.onResult(false);
            }
        }
    }
}
