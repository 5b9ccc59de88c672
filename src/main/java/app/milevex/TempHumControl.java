/*
 * Network object of the temperature and humidity control type at address 1, exposing its settings
 * as lazily built attributes. Each attribute field wraps a ComponentProvider given this control
 * and an index, and the provider maps that index to the attribute id it builds. The two nested
 * enums hold the selectable modes, each with message keys and a decoder that turns a raw byte back
 * into a mode.
 */
package app.milevex;

import app.attribute.EnumAttribute;
import app.attribute.TemperatureAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class TempHumControl extends NetworkObject {

    public enum ComfortMode implements RawValued {
        ADAPTIVE(0),
        FIXED(1);
        
        public static final ComfortMode[] pickerValues = {ADAPTIVE, FIXED};
        private final byte value;

        private ComfortMode(int i) {
            this.value = (byte) i;
        }

        /**
         * The switch covers both declared constants, so the default branch is never reached and
         * each mode yields a non-null message.
         */
        public Message2 description() {
            switch (this) {
                case ADAPTIVE:
                    return new Message2("MileVexQTempHumComfortMode.Adaptive");
                case FIXED:
                    return new Message2("MileVexQTempHumComfortMode.Fixed");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }

        public static final class ComfortModeConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                // Only bytes 0 and 1 decode to a mode; any other byte, such as 2 or -1, yields
                // null rather than an exception, so callers must handle a null mode.
                if (b == 0) {
                    return ComfortMode.ADAPTIVE;
                }
                if (b != 1) {
                    return null;
                }
                return ComfortMode.FIXED;
            }
        }
    }

    public enum TempHumMode implements RawValued {
        OFF(0),
        AUTOONLY(1),
        ON(2);
        
        /**
         * Unlike declaration order, the picker lists ON first and OFF last; the raw values stay 0
         * for OFF, 1 for AUTOONLY and 2 for ON, whatever the picker position.
         */
        public static final TempHumMode[] pickerValues = {ON, AUTOONLY, OFF};
        private final byte value;

        private TempHumMode(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case OFF:
                    // OFF and ON use the plain keys _off and _on; only AUTOONLY has a key in the
                    // MileVexQTempHumMode namespace.
                    return new Message2("_off");
                case AUTOONLY:
                    return new Message2("MileVexQTempHumMode.autoOnly");
                case ON:
                    return new Message2("_on");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }

        public static final class TempHumModeConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                if (b == 0) {
                    return TempHumMode.OFF;
                }
                if (b == 1) {
                    return TempHumMode.AUTOONLY;
                }
                // Bytes outside 0 to 2 give null, as in the ComfortMode decoder.
                if (b != 2) {
                    return null;
                }
                return TempHumMode.ON;
            }
        }
    }

    public final LazyValue<TemperatureAttribute> tempSetpoint = new LazyValue<>(new ComponentProvider(this, 0));
    /**
     * Index 2 yields id 3 as a TemperatureAttribute, so this setpoint uses the temperature
     * attribute type.
     */
    public final LazyValue<TemperatureAttribute> humiditySetpoint = new LazyValue<>(new ComponentProvider(this, 2));
    /**
     * Indexes 3 to 6 give ids 4 to 7, and all of them decode with the TempHumMode converter,
     * including comfortModeSelector, whose values are TempHumMode.
     */
    public final LazyValue<EnumAttribute<TempHumMode>> tempModeSelector = new LazyValue<>(new ComponentProvider(this, 3));
    public final LazyValue<EnumAttribute<TempHumMode>> tempActiveModeSelector = new LazyValue<>(new ComponentProvider(this, 4));
    public final LazyValue<EnumAttribute<TempHumMode>> humidityModeSelector = new LazyValue<>(new ComponentProvider(this, 5));
    public final LazyValue<EnumAttribute<TempHumMode>> comfortModeSelector = new LazyValue<>(new ComponentProvider(this, 6));
    /**
     * Index 7, id 8, is the only attribute whose values decode as ComfortMode.
     */
    public final LazyValue<EnumAttribute<ComfortMode>> comfortModeSetting = new LazyValue<>(new ComponentProvider(this, 7));
    public final LazyValue<TemperatureAttribute> tempCurve = new LazyValue<>(new ComponentProvider(this, 8));
    public final LazyValue<TemperatureAttribute> humidityCurve = new LazyValue<>(new ComponentProvider(this, 9));
    /**
     * Index 10 has no case of its own and falls to the provider's default branch, which builds id
     * 12.
     */
    public final LazyValue<TemperatureAttribute> tempLimit = new LazyValue<>(new ComponentProvider(this, 10));
    /**
     * Index 1 gives id 13 with the TemperatureUnit converter, so this field holds TemperatureUnit
     * values, not comfort modes.
     */
    public final LazyValue<EnumAttribute<TemperatureUnit>> comfortModeAdapter = new LazyValue<>(new ComponentProvider(this, 1));

    public TempHumControl(VentilationControl vc) {
        super(vc, (byte) 1);
    }

    @Override
    public final NodeType getType() {
        return NodeType.TEMPHUMCONTROL;
    }
}
