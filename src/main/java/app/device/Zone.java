/*
 * Defines eight zones, each one bit of a byte mask: zone1 is 1, zone2 is 2, and so on up to zone8
 * at 128. ValueDecoder decodes a single bit back into a zone.
 */
package app.device;

import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public enum Zone implements RawValued {
    zone1(1),
    zone2(2),
    zone3(4),
    zone4(8),
    zone5(16),
    zone6(32),
    zone7(64),
    zone8(128);

    public static Factory factory;
    private final byte value;

    static {
        Zone.factory = new Factory();
    }

    private Zone(final int value) {
        // Casting to byte makes zone8 store -128, which is why fromByte matches -128 and not 128.
        this.value = (byte)value;
    }

    /**
     * A null mask counts as no zones. For example, mask 5 (bits 1 and 4) enables zone1 and zone3
     * only.
     */
    public boolean isZoneEnabled(final Byte b) {
        boolean b2 = false;
        if (b != null && (b & this.value) != 0) {
            b2 = true;
        }
        return b2;
    }

    @Override
    public byte rawValue() {
        return this.value;
    }

    /**
     * The zone number is the position, not the bit value: zone3 gives 3 although its raw value is
     * 4.
     */
    public int zoneNumber() {
        return this.ordinal() + 1;
    }

    public static final class Factory extends ValueDecoder
    {
        @Override
        public final Object decode(final byte b) {
            return fromByte(b);
        }

        /**
         * Only exact single-bit values map to a zone. A combined mask such as 3, or 0, returns
         * null.
         */
        public static Zone fromByte(final byte b) {
            Zone zone = null;
            switch(b)
            {
                case 1: zone = Zone.zone1;
                    break;
                case 2: zone = Zone.zone2;
                    break;
                case 4: zone = Zone.zone3;
                    break;
                case 8: zone = Zone.zone4;
                    break;
                case 16: zone = Zone.zone5;
                    break;
                case 32: zone = Zone.zone6;
                    break;
                case 64: zone = Zone.zone7;
                    break;
                case -128: zone = Zone.zone8;
            }
            return zone;
        }
    }
}
