/*
 * Reads and writes a firmware version held in a 4-byte little-endian register word. parseValue
 * accepts only the ACTUAL refresh mode and decodes the word into a Version. It rejects RANGE and
 * STEP with an exception. serialize packs the stored Version back into the same 32-bit layout.
 */
package app.attribute;

import com.annimon.stream.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import app.milevex.LogMessageSupplier;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.domain.Version;
import app.injection.LogHelper;
import app.nodes.NodeRegisters;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.EnumSet;

import org.javatuples.Pair;

public final class FirmwareVersionAttribute extends NodeProperty {
    public final BehaviorRelay<Optional<Version>> value;

    @Override
    public final Pair<Boolean, Integer> parseValue(byte[] registerBytes, int valueOffset, EnumSet<NetworkObject.RefreshMode> refreshMode){
        // The bytes left after the offset must be at least 4 for an ACTUAL read. With fewer, a
        // warning is logged and (false, 0) is returned.
        int remaining = registerBytes.length - valueOffset;
        Version version = null;
        if (refreshMode.contains(NetworkObject.RefreshMode.ACTUAL)) {
            if (remaining < 4) {
                LogHelper.warn(Version.LOGGER, new LogMessageSupplier(21));
                return Pair.with(Boolean.FALSE, Integer.valueOf(0));
            }
            // Version is packed into a little-endian 32-bit word
            version = new Version(ByteBuffer.wrap(registerBytes, valueOffset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt());
        }
        if (refreshMode.contains(NetworkObject.RefreshMode.RANGE)) {
            throw new IllegalArgumentException("Version has no Range");
        }
        if (refreshMode.contains(NetworkObject.RefreshMode.STEP)) {
            throw new IllegalArgumentException("Version has no Step");
        }
        // If ACTUAL was not requested, version stays null and the relay becomes empty. The result
        // still reports 4 bytes consumed.
        this.value.accept(Optional.ofNullable(version));
        return Pair.with(Boolean.TRUE, Integer.valueOf(4));
    }

    @Override
    public final byte[] serialize() {
        Version actualValue = this.value.getValue().orElse(null);
        if (actualValue != null) {
            ByteBuffer buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN);
            // 2 bits release type, 10 bits each for major, minor and patch
            int bits = actualValue.prefix.getValue() << 30 | actualValue.major << 20 | actualValue.minor << 10;
            // With prefix value 0, major 1, minor 2 and patch 3, the word is (1 << 20) | (2 << 10)
            // | 3 = 1050627.
            buffer.putInt(actualValue.patch | bits);
            return buffer.array();
        }
        // Thrown when no Version has been stored in the relay.
        throw new IllegalArgumentException("set actualValue before calling setValue");
    }

    public FirmwareVersionAttribute(NodeRegisters deviceInfoNode, byte registerLocation, NetworkObject.AccessMode accessMode) {
        super(deviceInfoNode, false, registerLocation, accessMode, null);
        this.value = BehaviorRelay.createDefault(Optional.empty());
    }
}
