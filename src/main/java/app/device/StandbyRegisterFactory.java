/*
 * Creates five codecs on demand, keyed by selector. Three are COMFORTPROFILE registers at offsets
 * 80 and 336 (unsigned 32-bit) and 320 (unsigned 16-bit). The other two are the unsigned 8-bit
 * STANDBY registers at offsets 32 and 48. Each get() call builds a new codec bound to
 * owner.context.
 */
package app.device;

import app.callbacks.VentilationControl;
import app.codec.IntegerCodec;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

/**
 *  Creates the codec selected by {@code selector} for the owner's context.
 * */
public final class StandbyRegisterFactory implements LazyValue.Factory {

    public final int selector;
    public final ConnectionSession owner;

    public StandbyRegisterFactory(ConnectionSession outer, int j) {
        selector = j;
        owner = outer;
    }

    @Override
    public Object get() {

        // Only selectors 9, 20, 26 and 27 are matched; every other selector, such as 0 or 28,
        // returns the STANDBY plus 48 codec.
        switch (selector) {

            case 9:
                return new IntegerCodec(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 20:
                return new IntegerCodec(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 26:
                return new IntegerCodec(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 27:
                return new IntegerCodec(VentilationControl.Preset.STANDBY.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            default:
                return new IntegerCodec(VentilationControl.Preset.STANDBY.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);
        }
    }
}
