/*
 * Builds register codecs on demand for the owning connection session, picking the register number,
 * numeric width and value converter from the selector. A register is either a fixed number or an
 * offset added to the raw value of a preset or a temperature sensor. Each get() call constructs a
 * new codec. It binds that codec to owner.context as read at that moment, because the factory
 * keeps the session and not its context.
 */
package app.device;

import app.callbacks.VentilationControl;
import app.codec.Int16Codec;
import app.codec.IntegerCodec;
import app.codec.Uint8RefCodec;
import app.milevex.ScheduleController;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;
import device.model.ComfoCoolControl;

/**
 *  Creates the codec selected by {@code selector} for the owner's context.
 * */
public final class ComfortProfileRegisterFactory implements LazyValue.Factory {

    public final ConnectionSession owner;
    public final int selector;

    public ComfortProfileRegisterFactory(ConnectionSession outer, int j) {
        selector = j;
        owner = outer;
    }

    @Override
    public Object get() {

        // Any selector without a case, including negative ones, falls to the default
        // ComfortProfile converter codec; for example, selector 0 and selector 12 both get it.
        switch (selector) {

            case 6:
                // Offsets 32 and 48 are read as unsigned 8-bit here, the same encoding these
                // offsets get for other presets in the sibling factories.
                return new IntegerCodec(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 11:
                return new Uint8RefCodec<ComfoCoolControl.CompressorState>(784, owner.context, new ComfoCoolControl.CompressorState.CompressorStateFactory());

            case 14:
                return new Int16Codec(ComfoCoolControl.TemperatureSensor.T13CONDENSORTEMPERATURE.rawValue() + 800, owner.context);

            case 17:
                return new IntegerCodec(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 20:
                // Selectors 20 to 27 map to consecutive unsigned 16-bit registers 1024 to 1031, so
                // the register is the selector plus 1004; selector 23 gives 1027.
                return new IntegerCodec(1024, ConfigNumberType.CN_UINT16, owner.context);

            case 21:
                return new IntegerCodec(1025, ConfigNumberType.CN_UINT16, owner.context);

            case 22:
                return new IntegerCodec(1026, ConfigNumberType.CN_UINT16, owner.context);

            case 23:
                return new IntegerCodec(1027, ConfigNumberType.CN_UINT16, owner.context);

            case 24:
                return new IntegerCodec(1028, ConfigNumberType.CN_UINT16, owner.context);

            case 25:
                return new IntegerCodec(1029, ConfigNumberType.CN_UINT16, owner.context);

            case 26:
                return new IntegerCodec(1030, ConfigNumberType.CN_UINT16, owner.context);

            case 27:
                return new IntegerCodec(1031, ConfigNumberType.CN_UINT16, owner.context);

            default:
                return new Uint8RefCodec<ScheduleController.ComfortProfile>(VentilationControl.Preset.COMFORTPROFILE.rawValue() + 64, owner.context, new ScheduleController.ComfortProfile.ComfortProfileFactory());
        }
    }
}
