/*
 * Decodes one boolean from a byte array at an offset, driven by the requested refresh modes, and
 * returns a triplet of success flag, bytes consumed and value.
 */
package app.domain;

import app.device.NetworkObject;

import java.util.EnumSet;

import org.javatuples.Triplet;

public final class BoolCodec {

    public static Triplet<Boolean, Integer, Boolean> decode(byte[] bytes, int offset, EnumSet<NetworkObject.RefreshMode> dataSource) {
        int availableBytes = bytes.length - offset;
        int consumedBytes;
        Boolean actualValue = null;

        if (dataSource.contains(NetworkObject.RefreshMode.ACTUAL)) {
            if (availableBytes < 1) {
                // A missing byte fails with zero consumed, before RANGE or STEP are checked.
                return Triplet.with(false, 0, null);
            }

            // Any nonzero byte is true; only 0x00 gives false.
            actualValue = bytes[offset] != 0x00;
        }

        if (dataSource.contains(NetworkObject.RefreshMode.RANGE)) {
            throw new IllegalArgumentException("Bool has no Range");
        }
        if (dataSource.contains(NetworkObject.RefreshMode.STEP)) {
            throw new IllegalArgumentException("Bool has no Step");
        }
        // One byte is reported as consumed even when ACTUAL was not requested and nothing was
        // read.
        consumedBytes = 1;

        return Triplet.with(true, consumedBytes, actualValue);
    }
}
