/*
 * Enumerates numeric type codes for config values; each constant carries its integer code, and
 * fromInt maps codes back to constants.
 */
package app.domain;

public enum ConfigNumberType {
    CN_BOOL(0),
    CN_UINT8(1),
    CN_UINT16(2),
    CN_UINT32(3),
    CN_INT8(5),
    CN_INT16(6),
    CN_INT64(8),
    CN_STRING(9),
    CN_TIME(10),
    CN_VERSION(11);

    /**
     * Codes 4 and 7, and anything outside 0 to 11, have no constant and yield null, so check the
     * result before switching on it.
     */
    public static ConfigNumberType fromInt(int value) {
        switch (value) {
            case 0:
                return CN_BOOL;
            case 1:
                return CN_UINT8;
            case 2:
                return CN_UINT16;
            case 3:
                return CN_UINT32;
            case 5:
                return CN_INT8;
            case 6:
                return CN_INT16;
            case 8:
                return CN_INT64;
            case 9:
                return CN_STRING;
            case 10:
                return CN_TIME;
            case 11:
                return CN_VERSION;
            default:
                return null;
        }
    }

    /**
     * The integer code given to the constructor; fromInt is its inverse.
     */
    public final int value;

    ConfigNumberType(int pointsValue) {
        value = pointsValue;
    }
}
