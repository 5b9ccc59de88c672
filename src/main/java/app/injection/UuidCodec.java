/*
 * Converts a UUID to and from 16 big-endian bytes, most significant half first, which is
 * ByteBuffer's default order. It also renders any byte array as hex, two digits per byte.
 */
package app.injection;

import java.nio.ByteBuffer;
import java.util.UUID;

public final class UuidCodec {
    public static final char[] UPPER_HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    public static final char[] LOWER_HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static byte[] toBytes(UUID uuid) {
        long l = uuid.getMostSignificantBits();
        long l2 = uuid.getLeastSignificantBits();
        ByteBuffer bb = ByteBuffer.allocate(16);
        bb.putLong(l);
        bb.putLong(l2);
        return bb.array();
    }

    public static String toHex(final byte[] bytes, final boolean upperHex) {
        final char[] hexDigits = upperHex ? UPPER_HEX_DIGITS : LOWER_HEX_DIGITS;
        final char[] result = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF keeps negative bytes in range; byte -1 becomes 255, giving the
            // digits F and F.
            final int octet = bytes[i] & 0xFF;
            result[i * 2] = hexDigits[octet >>> 4];
            result[i * 2 + 1] = hexDigits[octet & 0x0F];
        }
        return new String(result);
    }

    public static UUID fromBytes(byte[] uuidBytes) {
        try {
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes);
            long m = buf.getLong();
            long l = buf.getLong();
            return new UUID(m, l);
        } catch (Exception e) {
            return null;
        }
    }
}
