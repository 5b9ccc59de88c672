/*
 * Starts writing one block to a node when the boolean result it receives is true. It sets the
 * controller to WRITING with this node recorded, sends a program-begin request for the block, and
 * hands the data and the caller's callback to a CallbackAdapter for the reply. A false result or a
 * refused send resets the controller to IDLE and reports false.
 */
package app.firmwareupdate;

import com.zehnder.proto.Zehnder;

import app.connection.GatewayConnection;
import app.injection.LogHelper;
import app.protocol2.Callback;

import org.slf4j.Logger;

public final class WriteBlockCallback implements Callback {
    public final FupController manager;
    public final FirmwareUpdater node;
    public final int block;
    /**
     * The block's bytes are only handed on to the CallbackAdapter; nothing here reads them.
     */
    public final byte[] data;
    public final Callback callback;

    @Override
    public final void onResult(boolean z) {
        FupController fupController = this.manager;
        Logger logger = FupController.log;
        Callback callback = this.callback;
        if (z) {
            fupController.state = FupController.FupState.WRITING;
            fupController.state.node = this.node;
            Zehnder.CnFupProgramBeginRequest.Builder newBuilder = Zehnder.CnFupProgramBeginRequest.newBuilder();
            newBuilder.addNode(this.node.nodeId);
            // The begin request names the real block number, whereas the erase step always uses
            // block 0.
            newBuilder.setBlock(this.block);
            Zehnder.CnFupProgramBeginRequest build = newBuilder.build();
            GatewayConnection.OperationResult sendIfConnected = fupController.context.gateway.session.sendIfConnected(Zehnder.GatewayOperation.OperationType.CnFupProgramBeginRequestType, build, false, new CallbackAdapter(fupController, this.node, this.data, callback));
            // On OK nothing more happens here; the CallbackAdapter continues once the reply
            // arrives.
            if (sendIfConnected != GatewayConnection.OperationResult.OK) {
                LogHelper.error(logger, new LogMessageSupplier(sendIfConnected, 4));
                fupController.state = FupController.FupState.IDLE;
                callback.onResult(false);
                return;
            }
            return;
        }
        LogHelper.error(logger, new FirmwareErrorMessageSupplier(0));
        fupController.state = FupController.FupState.IDLE;
        callback.onResult(false);
    }

    public WriteBlockCallback(FupController fupController, FirmwareUpdater firmwareUpdater, int i, byte[] bArr, Callback callback) {
        this.manager = fupController;
        this.node = firmwareUpdater;
        this.block = i;
        this.data = bArr;
        this.callback = callback;
    }
}
