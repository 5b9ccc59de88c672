/*
 * Creates codecs on demand for the standby, ComfoCool-off, exhaust fan, supply fan, manual mode
 * and general preset registers, chosen by an int selector. Every case but one is a preset's raw
 * value plus an offset with a fixed encoding: 32 and 48 as unsigned 8-bit, 64 through an enum
 * converter, 80 and 336 as unsigned 32-bit, and 320 as unsigned 16-bit. Selector 6 is the
 * exception: it uses fixed register 18 with the OperationalState converter. get() builds a new
 * codec on every call, using owner.context as it stands at that time.
 */
package app.device;

import app.callbacks.VentilationControl;
import app.codec.IntegerCodec;
import app.codec.Uint8RefCodec;
import app.milevex.ScheduleController;
import app.milevex.ServiceNode;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

/**
 *  Creates the codec selected by {@code selector} for the owner's context.
 * */
public final class MixedRegisterFactory implements LazyValue.Factory {

    /**
     * Fixed at construction, the selector alone decides which codec get() returns.
     */
    public final int selector;
    public final ConnectionSession owner;

    public MixedRegisterFactory(ConnectionSession outer, int j) {
        selector = j;
        owner = outer;
    }

    @Override
    public Object get() {

        // Selectors 5 and 25 have no case, and neither does anything below 0 or above 28, so they
        // all reach the default. For example, selectors 25 and 29 both build the MANUALMODE plus
        // 336 unsigned 32-bit codec.
        switch (selector) {
            case 0:
                return new IntegerCodec(VentilationControl.Preset.STANDBY.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 1:
                return new IntegerCodec(VentilationControl.Preset.STANDBY.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 2:
                return new IntegerCodec(VentilationControl.Preset.STANDBY.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 3:
                return new IntegerCodec(VentilationControl.Preset.COMFOCOOLOFF.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 4:
                return new IntegerCodec(VentilationControl.Preset.COMFOCOOLOFF.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 6:
                return new Uint8RefCodec<ServiceNode.OperationalState>(18, owner.context, new ServiceNode.OperationalState.OperationalStateConverter());

            case 7:
                return new IntegerCodec(VentilationControl.Preset.COMFOCOOLOFF.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 8:
                return new IntegerCodec(VentilationControl.Preset.COMFOCOOLOFF.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 9:
                return new IntegerCodec(VentilationControl.Preset.COMFOCOOLOFF.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 10:
                return new IntegerCodec(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 11:
                return new IntegerCodec(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 12:
                // Selectors 12 and 19 read offset 64 through enum converters for the exhaust and
                // supply fan presets; MANUALMODE has no offset-64 case in this switch.
                return new Uint8RefCodec<ScheduleController.AutoOffMode>(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 64, owner.context, new ScheduleController.AutoOffMode.AutoOffModeFactory());

            case 13:
                return new IntegerCodec(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 14:
                return new IntegerCodec(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 15:
                return new IntegerCodec(VentilationControl.Preset.EXHAUSTFAN_F12.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 16:
                return new IntegerCodec(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 17:
                // Selectors 17 and 28 read PRESET plus 32 and PRESET plus 48, both unsigned 8-bit,
                // between the supply fan and manual mode entries.
                return new IntegerCodec(VentilationControl.Preset.PRESET.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 18:
                return new IntegerCodec(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 19:
                return new Uint8RefCodec<ScheduleController.AutoOffState>(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 64, owner.context, new ScheduleController.AutoOffState.AutoOffStateFactory());

            case 20:
                return new IntegerCodec(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 21:
                return new IntegerCodec(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 22:
                return new IntegerCodec(VentilationControl.Preset.SUPPLYFAN_F22.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);

            case 23:
                return new IntegerCodec(VentilationControl.Preset.MANUALMODE.rawValue() + 32, ConfigNumberType.CN_UINT8, owner.context);

            case 24:
                return new IntegerCodec(VentilationControl.Preset.MANUALMODE.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            case 26:
                return new IntegerCodec(VentilationControl.Preset.MANUALMODE.rawValue() + 80, ConfigNumberType.CN_UINT32, owner.context);

            case 27:
                return new IntegerCodec(VentilationControl.Preset.MANUALMODE.rawValue() + 320, ConfigNumberType.CN_UINT16, owner.context);

            case 28:
                return new IntegerCodec(VentilationControl.Preset.PRESET.rawValue() + 48, ConfigNumberType.CN_UINT8, owner.context);

            default:
                return new IntegerCodec(VentilationControl.Preset.MANUALMODE.rawValue() + 336, ConfigNumberType.CN_UINT32, owner.context);
        }
    }
}
