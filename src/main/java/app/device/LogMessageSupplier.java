/*
 * Defers building a log string until get() runs, where kind picks the text and the type payload is
 * cast to. Kind 1 expects a GatewayOperation, kind 2 a FupController, and any kind other than 0 to
 * 2 a byte array.
 */
package app.device;

import app.firmwareupdate.FupController;
import com.zehnder.proto.Zehnder;

import java.util.function.Supplier;

import java.io.Serializable;

/**
 * A supplier for lazy evaluation of log messages.
 * */
public final class LogMessageSupplier implements Supplier {

    public final int kind;
    public final Object payload;
    public final int nodeId;
    public LogMessageSupplier(final int node, int j, Object o) {
        this.kind = j;
        this.payload = o;
        this.nodeId = node;
    }
    /**
     * Sets the same fields as the other constructor, but payload and kind come in swapped argument
     * positions.
     */
    public LogMessageSupplier(final int node, Serializable s, int j) {
        this.kind = j;
        this.nodeId = node;
        this.payload = s;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return "Register CO2 for " + payload + ":" + nodeId;
            case 1:
                // A payload of the wrong type throws ClassCastException here, when the message is
                // built, not when the supplier is constructed.
                return "FupReset failed: " + nodeId + " - " + ((Zehnder.GatewayOperation) payload).getResult();
            case 2:
                return "Ignore bootloader node " + nodeId + ", wrong state: " + ((FupController) payload).state;
            default:
                // A null payload makes the length lookup throw NullPointerException; kind 0 would
                // print "null" instead.
                return "writeBlock: " + nodeId + " / length=" + ((byte[]) payload).length;
        }
    }
}
