/*
 * Converts integer config values between little-endian byte arrays and Java ints for the 1, 2 and
 * 4 byte types. decode walks the buffer from the offset in a fixed order: the actual value, then
 * the range minimum and maximum, then the step. It reads only the parts whose refresh mode is
 * present and reports how many bytes it used. decode relies on readInteger for each width-specific
 * read, while encode writes one value in the width its type calls for. CN_INT64 and non-integer
 * types are rejected with IllegalArgumentException.
 */
package app.domain;

import static java.nio.ByteOrder.LITTLE_ENDIAN;

import app.milevex.LogMessageSupplier;
import app.device.NetworkObject;
import app.injection.LogHelper;

import java.nio.ByteBuffer;
import java.util.EnumSet;

import org.javatuples.Sextet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IntegerCodec {

    public static final Logger LOGGER = LoggerFactory.getLogger(IntegerCodec.class);

    public static Sextet<Boolean, Integer, Integer, Integer, Integer, Integer>
    decode(byte[]                            data,
           int                               offset,
           EnumSet<NetworkObject.RefreshMode> dataSources,
           ConfigNumberType                  configNumberType) {

        int availableBytes = data.length - offset;
        int consumedBytes;
        Integer actualValue;
        Integer minValue;
        Integer maxValue;
        Integer excursion;
        int bytesPerValue;
        int index = offset;
        // Only the 8 and 16 bit unsigned types are read unsigned; CN_UINT32 goes through getInt,
        // so values above 2147483647 come back negative.
        boolean unsigned = configNumberType == ConfigNumberType.CN_UINT8 || configNumberType == ConfigNumberType.CN_UINT16;

        // The width for each type; encode repeats the same mapping and must stay in step with it.
        switch (configNumberType) {
        case CN_INT16:
            bytesPerValue = 2;
            break;
        case CN_INT8:
            bytesPerValue = 1;
            break;
        case CN_UINT16:
            bytesPerValue = 2;
            break;
        case CN_UINT32:
            bytesPerValue = 4;
            break;
        case CN_UINT8:
            bytesPerValue = 1;
            break;
        default:
            throw new IllegalArgumentException("Must be supported integer type");
        }

        if (dataSources.contains(NetworkObject.RefreshMode.ACTUAL)) {
            // A short buffer fails the whole decode with zero consumed and no values, even if
            // other parts would fit.
            if (availableBytes < bytesPerValue) {
                return Sextet.with(false, 0, null, null, null, null);
            }

            // Each wrap starts its buffer's position at index with a limit of exactly one value,
            // so readInteger reads only this part.
            actualValue =
                    readInteger(bytesPerValue, unsigned, ByteBuffer.wrap(data, index, bytesPerValue).order(LITTLE_ENDIAN));
            index += bytesPerValue;
            // availableBytes is recomputed after each part, so the next check measures what is
            // left after it.
            availableBytes = data.length - index;
        } else {
            actualValue = null;
        }

        if (dataSources.contains(NetworkObject.RefreshMode.RANGE)) {
            // A range needs room for two values, minimum then maximum; for CN_UINT16 that is four
            // bytes.
            if (availableBytes < 2 * bytesPerValue) {
                return Sextet.with(false, 0, null, null, null, null);
            }

            minValue = readInteger(bytesPerValue, unsigned, ByteBuffer.wrap(data, index, bytesPerValue).order(LITTLE_ENDIAN));
            index += bytesPerValue;
            maxValue = readInteger(bytesPerValue, unsigned, ByteBuffer.wrap(data, index, bytesPerValue).order(LITTLE_ENDIAN));
            index += bytesPerValue;
            availableBytes = data.length - index;
        } else {
            minValue = null;
            maxValue = null;
        }

        if (dataSources.contains(NetworkObject.RefreshMode.STEP)) {
            if (availableBytes < bytesPerValue) {
                return Sextet.with(false, 0, null, null, null, null);
            }

            excursion = readInteger(bytesPerValue, unsigned, ByteBuffer.wrap(data, index, bytesPerValue).order(LITTLE_ENDIAN));
            index += bytesPerValue;
        } else {
            excursion = null;
        }

        // Example: CN_INT16 with ACTUAL and RANGE at offset 3 reads three 2-byte values, index
        // ends at 9, and 6 bytes are reported consumed.
        consumedBytes = index - offset;

        return Sextet.with(true, consumedBytes, actualValue, minValue, maxValue, excursion);
    }

    public static byte[] encode(Integer value, ConfigNumberType configNumberType) {
        if (value == null) {
            throw new IllegalArgumentException("set actualValue before calling setValue");
        }

        int bytesPerValue;
        switch (configNumberType) {
        case CN_INT16:
            bytesPerValue = 2;
            break;
        case CN_INT8:
            bytesPerValue = 1;
            break;
        case CN_UINT16:
            bytesPerValue = 2;
            break;
        case CN_UINT32:
            bytesPerValue = 4;
            break;
        case CN_UINT8:
            bytesPerValue = 1;
            break;
        default:
            throw new IllegalArgumentException("Must be supported integer type");
        }

        // Little-endian matches decode, so encode(258, CN_UINT16) gives the bytes 0x02, 0x01.
        ByteBuffer allocate = ByteBuffer.allocate(bytesPerValue).order(LITTLE_ENDIAN);
        switch (configNumberType) {

        case CN_INT16:
            // Signed types narrow by keeping the low bits, so out-of-range values wrap rather than
            // fail; for example, 300 as CN_INT8 becomes 44.
            allocate.putShort(value.shortValue());
            break;
        case CN_INT8:
            allocate.put(value.byteValue());
            break;
        case CN_UINT16:
            // Masking keeps the low 16 bits, so 65535 and -1 both encode as 0xFF 0xFF.
            allocate.putShort((short) (value & 0xFFFF));
            break;
        case CN_UINT32:
            allocate.putInt(value);
            break;
        case CN_UINT8:
            allocate.put((byte) (value & 0xFF));
            break;
        }
        return allocate.array();
    }

    /**
     * Reads one value of the given width at the buffer's position and advances it. One and two
     * bytes read unsigned when asked (CN_UINT8, CN_UINT16), else signed; four bytes read signed;
     * any other width logs an error and returns 0.
     */
    public static int readInteger(int bytesPerValue, boolean unsigned, ByteBuffer value) {
        int ret = 0;
        switch (bytesPerValue) {
        case 1:
            // The masks undo sign extension: byte 0xFF reads as 255 unsigned and -1 signed.
            ret = unsigned ? value.get() & 0xFF : value.get();
            break;
        case 2:
            ret = unsigned ? value.getShort() & 0xFFFF : value.getShort();
            break;
        case 4:
            ret = value.getInt();
            break;
        default:
            LogHelper.error(LOGGER, new LogMessageSupplier(17));
            break;
        }
        return ret;
    }
}
