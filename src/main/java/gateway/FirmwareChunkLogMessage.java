package gateway;

import app.injection.UuidCodec;

import java.util.Arrays;
import java.util.function.Supplier;

/**
 * Builds the log text of one gateway firmware chunk lazily: its index, the number of bytes read and
 * those bytes in hex. A negative count (end of stream) prints no bytes.
 */
public final class FirmwareChunkLogMessage implements Supplier {
    public final int index;
    public final int length;
    public final byte[] data;

    public FirmwareChunkLogMessage(int index, int length, byte[] data) {
        this.index = index;
        this.length = length;
        this.data = data;
    }

    @Override
    public final Object get() {
        return "Send chunk " + index + ": " + length + " bytes / " + UuidCodec.toHex(Arrays.copyOf(data, Math.max(length, 0)), true);
    }
}
