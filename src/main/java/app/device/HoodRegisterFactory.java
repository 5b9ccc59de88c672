/*
 * Creates codecs on demand for the hood, H23 and general preset registers, the exhaust and supply
 * fan registers, and a few fixed registers, chosen by selector. Most registers are a raw value
 * plus an offset, and each offset keeps one encoding: 32 and 48 are unsigned 8-bit, 64 goes
 * through a Uint8RefCodec enum converter, 80 and 336 are unsigned 32-bit, and 320 is unsigned
 * 16-bit. Fan registers use offset 116 as a percentage and offsets 118 and 120 as unsigned 16-bit.
 * Every get() call returns a new codec tied to owner.context at call time.
 */
package app.device;

import app.callbacks.VentilationControl;
import app.codec.IntegerCodec;
import app.codec.PercentageCodec;
import app.codec.Uint8RefCodec;
import app.milevex.ScheduleController;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

/**
 *  Creates the codec selected by {@code selector} for the owner's context.
 * */
public final class HoodRegisterFactory implements LazyValue.Factory {

    /**
     * Fixed at construction, the selector alone decides which codec get() returns.
     */
    public final int selector;
    public final ConnectionSession owner;

    public HoodRegisterFactory(ConnectionSession outer, int j) {
        selector = j;
        owner = outer;
    }

    @Override
    public Object get() {

        // Selectors 13 to 16 and 21 have no case, and neither does anything below 0 or above 28,
        // so all of these get the default codec for register 145.
        switch (selector) {
            case 0:
                return new IntegerCodec(VentilationControl.Preset.HOODMODE.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 1:
                return new IntegerCodec(VentilationControl.Preset.HOODMODE.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 2:
                return new Uint8RefCodec<ScheduleController.SwitchState>(VentilationControl.Preset.HOODMODE.rawValue() + 64, owner.context, new ScheduleController.SwitchState.SwitchStateFactory());

            case 3:
                return new IntegerCodec(VentilationControl.Preset.HOODMODE.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 4:
                return new IntegerCodec(VentilationControl.Preset.HOODMODE.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 5:
                return new IntegerCodec(VentilationControl.Preset.HOODMODE.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 6:
                return new IntegerCodec(VentilationControl.Preset.H23MODE.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 7:
                return new IntegerCodec(VentilationControl.Preset.H23MODE.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 8:
                return new Uint8RefCodec<ScheduleController.H23Mode>(VentilationControl.Preset.H23MODE.rawValue() + 64, owner.context, new ScheduleController.H23Mode.H23ModeFactory());

            // Selector 9 takes its base from PRESET rather than H23MODE and reads offset 64
            // through the FanPreset converter; selector 20 below reads PRESET plus 80 as 32-bit.
            case 9:
                return new Uint8RefCodec<ScheduleController.FanPreset>(VentilationControl.Preset.PRESET.rawValue() + 64, owner.context, new ScheduleController.FanPreset.FanPresetFactory());

            case 10:
                return new IntegerCodec(VentilationControl.Preset.H23MODE.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 11:
                return new IntegerCodec(VentilationControl.Preset.H23MODE.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 12:
                return new IntegerCodec(VentilationControl.Preset.H23MODE.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 17:
                // Offsets 116, 118 and 120 are applied to EXHAUST_F12 here and to SUPPLY_F22 in
                // selectors 22 to 24. Each fan therefore gets a percentage register followed by
                // two 16-bit registers spaced two apart.
                return new PercentageCodec(VentilationControl.FanType.EXHAUST_F12.rawValue() + 116, owner.context);
            case 18:
                return new IntegerCodec(VentilationControl.FanType.EXHAUST_F12.rawValue() + 118, ConfigNumberType.CN_UINT16, owner.context);
            case 19:
                return new IntegerCodec(VentilationControl.FanType.EXHAUST_F12.rawValue() + 120, ConfigNumberType.CN_UINT16, owner.context);

            case 20:
                return new IntegerCodec(VentilationControl.Preset.PRESET.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 22:
                return new PercentageCodec(VentilationControl.FanType.SUPPLY_F22.rawValue() + 116, owner.context);
            case 23:
                return new IntegerCodec(VentilationControl.FanType.SUPPLY_F22.rawValue() + 118, ConfigNumberType.CN_UINT16, owner.context);
            case 24:
                return new IntegerCodec(VentilationControl.FanType.SUPPLY_F22.rawValue() + 120, ConfigNumberType.CN_UINT16, owner.context);

            case 25:
                // Selectors 25 to 27 map to fixed registers 128 to 130, selector 28 jumps to 144,
                // and the default continues with 145.
                return new IntegerCodec(128, ConfigNumberType.CN_UINT16, owner.context);
            case 26:
                return new IntegerCodec(129, ConfigNumberType.CN_UINT16, owner.context);
            case 27:
                return new IntegerCodec(130, ConfigNumberType.CN_UINT16, owner.context);
            case 28:
                return new IntegerCodec(144, ConfigNumberType.CN_UINT16, owner.context);
            default:
                return new IntegerCodec(145, ConfigNumberType.CN_UINT16, owner.context);
        }
    }
}
