/*
 * Supplies a log line that joins three bytes and a node mode with " - ". The bytes print as signed
 * decimals, so (byte)200 appears as -56.
 */
package app.device;

import com.zehnder.proto.Zehnder;

import java.util.function.Supplier;

public final class NodeModeLogMessage implements Supplier {
    public final byte firstByte;
    public final byte secondByte;
    public final byte thirdByte;
    public final Zehnder.CnNodeNotification.NodeModeType mode;

    public NodeModeLogMessage(final byte firstByte, final byte secondByte, final byte thirdByte, final Zehnder.CnNodeNotification.NodeModeType mode) {
        this.firstByte = firstByte;
        this.secondByte = secondByte;
        this.thirdByte = thirdByte;
        this.mode = mode;
    }

    @Override
    public Object get() {
        return firstByte + " - " + secondByte + " - " + thirdByte + " - " + this.mode;
    }
}
