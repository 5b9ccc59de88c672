/*
 * Reinterprets a signed int as the unsigned value of the given width; for example, raw -1 with
 * CN_UINT8 gives 0x100 - 1 = 255. Signed 8- and 16-bit types pass the value through unchanged, and
 * any other type yields 0.
 */
package app.injection;

import app.domain.ConfigNumberType;

public final class IntegerConversions {
    public static long toUnsigned(int raw, ConfigNumberType type) {
        switch (type) {
            case CN_UINT8:
                return raw >= 0 ? raw : 0x100 + (long) raw;
            case CN_UINT16:
                return raw >= 0 ? raw : 0x10000 + (long) raw;
            case CN_UINT32:
                return raw >= 0 ? raw : 0x100000000L + raw;
            case CN_INT8:
                return raw;
            case CN_INT16:
                return raw;
            default:
                return 0;
        }
    }
}
