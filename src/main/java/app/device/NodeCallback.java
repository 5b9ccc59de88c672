/*
 * Completes a register request for a node. onResult clears a status value that holds the literal
 * text "NULL", logs an error when the request failed, and then forwards the success flag to the
 * wrapped callback. onData ignores the returned bytes and forwards only whether the request
 * succeeded. Each path calls the wrapped callback once per invocation.
 */
package app.device;

import com.annimon.stream.Optional;

import app.firmwareupdate.FirmwareErrorMessageSupplier;
import app.injection.LogHelper;
import app.nodes.NodeRegisters;
import app.protocol2.Callback;
import app.protocol2.OnDataCallback;
import gateway.LogMessageSupplier2;

public final  class NodeCallback implements Callback, OnDataCallback {
    public final NodeRegisters node;

    public final Callback callback;

    public NodeCallback(NodeRegisters node, Callback callback) {
        this.node = node;
        this.callback = callback;
    }

    @Override
    public final void onResult(boolean success) {
        LogHelper.debug(Node.LOGGER, new LogMessageSupplier2(this.node, 9));
        // The text "NULL" is replaced by an empty Optional, so observers see no value instead of
        // that string. An already empty value becomes null here and is not touched.
        if ("NULL".equals(node.statusRegister.getValue().value.getValue().orElse(null))) {
            node.statusRegister.getValue().value.accept(Optional.empty());
        }
        if (!success) LogHelper.error(Node.LOGGER, new StaticLogMessage(17));
        callback.onResult(success);
    }

    @Override
    public final void onData(byte[] data, boolean success) {
        // The payload is not inspected; only the flag reaches the wrapped callback.
        if (success) {
            callback.onResult(true);
        } else {
            LogHelper.error(node.log, new FirmwareErrorMessageSupplier(19));
            callback.onResult(false);
        }
    }
}
