/*
 * Models a device's ventilation configuration as a NetworkObject of type VENTILATIONCONFIG. Each
 * setting is exposed as a LazyValue whose PropertyFactory kind decides the attribute class and
 * byte argument. Nested enums supply each setting's raw byte through rawValue() and read it back
 * through a ValueDecoder subclass, which returns null for unknown bytes. ConstraintBits wraps a
 * 64-bit constraint word as a BitSet and derives two things from it: one prioritised summary
 * message, and a cached list of detailed messages, each flagged as warning or not.
 */
package app.milevex;

import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.SignedInt16Attribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public final class VentilationConfig extends NetworkObject {
    /**
     * Each kind number selects a case in PropertyFactory.get(); the attribute is built only when
     * that factory's get() is called.
     */
    public final LazyValue<MultiIntAttribute> supplyFanLevel = new LazyValue<>(new PropertyFactory(this, 11));
    public final LazyValue<MultiIntAttribute> preheaterLevel = new LazyValue<>(new PropertyFactory(this, 22));
    public final LazyValue<MultiIntAttribute> frostLevel = new LazyValue<>(new PropertyFactory(this, 23));
    public final LazyValue<MultiIntAttribute> humidityLevel = new LazyValue<>(new PropertyFactory(this, 24));
    public final LazyValue<EnumAttribute<AltitudeProfile>> altitudeProfile = new LazyValue<>(new PropertyFactory(this, 25));
    public final LazyValue<MultiIntAttribute> comfortTemperature = new LazyValue<>(new PropertyFactory(this, 26));
    public final LazyValue<EnumAttribute<ControlMode>> controlMode = new LazyValue<>(new PropertyFactory(this, 27));
    /**
     * Kind 29 has no case of its own, so boostState gets the default read/write MultiIntAttribute
     * with byte 11 and CN_UINT16.
     */
    public final LazyValue<MultiIntAttribute> boostState = new LazyValue<>(new PropertyFactory(this, 29));
    public final LazyValue<MultiIntAttribute> airflowLimit = new LazyValue<>(new PropertyFactory(this, 1));
    public final LazyValue<EnumAttribute<SwitchOffDelayMode>> switchOffDelayMode = new LazyValue<>(new PropertyFactory(this, 2));
    public final LazyValue<EnumAttribute<FlowUnit>> flowUnit = new LazyValue<>(new PropertyFactory(this, 3));
    public final LazyValue<SignedInt16Attribute> constraints = new LazyValue<>(new PropertyFactory(this, 6));
    public final LazyValue<MultiIntAttribute> hoodLevel = new LazyValue<>(new PropertyFactory(this, 16));
    public final LazyValue<MultiIntAttribute> analogInput1 = new LazyValue<>(new PropertyFactory(this, 17));
    public final LazyValue<MultiIntAttribute> analogInput2 = new LazyValue<>(new PropertyFactory(this, 18));
    public final LazyValue<MultiIntAttribute> analogInput3 = new LazyValue<>(new PropertyFactory(this, 19));
    public final LazyValue<MultiIntAttribute> filterStatus = new LazyValue<>(new PropertyFactory(this, 21));

    /**
     * The byte 1 goes to the NetworkObject constructor together with the VentilationControl.
     */
    public VentilationConfig(VentilationControl ventilationControl) {
        super(ventilationControl, (byte) 1);
    }

    /**
     * Constant type tag; it does not depend on any attribute value.
     */
    @Override // app.device.NetworkObject
    public final NetworkObject.NodeType getType() {
        return NetworkObject.NodeType.VENTILATIONCONFIG;
    }

    /**
     * Raw values equal the ordinals 0 to 3, so description()'s ordinal switch and the converter's
     * byte switch line up. pickerValues lists all four profiles in raw order.
     */
    public enum AltitudeProfile implements RawValued {
        PROFILE_0_500(0),
        PROFILE_500_1000(1),
        PROFILE_1000_1500(2),
        PROFILE_1500_2000(3);

        public static final AltitudeProfile[] pickerValues = {PROFILE_0_500, PROFILE_500_1000, PROFILE_1000_1500, PROFILE_1500_2000};
        private final byte value;

        AltitudeProfile(int i) {
            this.value = (byte) i;
        }

        /**
         * Maps the ordinal to a message key for display.
         */
        public Message2 description() {
            switch (ordinal()) {
                case 0:
                    return new Message2("MileVexQAltitudeProfile.Profile0_500");
                case 1:
                    return new Message2("MileVexQAltitudeProfile.Profile500_1000");
                case 2:
                    return new Message2("MileVexQAltitudeProfile.Profile1000_1500");
                case 3:
                    return new Message2("MileVexQAltitudeProfile.Profile1500_2000");
                default:
                    return null;
            }
        }

        @Override // app.protocol2.RawValued
        public byte rawValue() {
            return this.value;
        }

        /**
         * Inverse of rawValue(). For example, byte 2 decodes to PROFILE_1000_1500, and any byte
         * other than 0 to 3 yields null, so a decode can return null.
         */
        public static final class AltitudeProfileConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final Object decode(byte b) {
                return b != 0 ? b != 1 ? b != 2 ? b != 3 ? null : AltitudeProfile.PROFILE_1500_2000 : AltitudeProfile.PROFILE_1000_1500 : AltitudeProfile.PROFILE_500_1000 : AltitudeProfile.PROFILE_0_500;
            }
        }
    }

    /**
     * Bit i holds bit i of the decoded long. Bits 45 and 46 gate which group of reasons
     * firstMessage() considers, and bits 47 to 54 flag CO2 zones 1 to 8. Only some indices have
     * named constants; the rest are used as bare numbers.
     */
    public static final class ConstraintBits extends BitSet {
        private static final int AIRFLOW_BYPASS_MIN = 41;
        private static final int AIRFLOW_NIGHT_BYPASS_MIN = 42;
        private static final int ANALOG_PRESET_FLOW_PROPORTIONAL = 18;
        private static final int COMFOCOOL = 19;
        private static final int HUMIDITY_COMFORT = 26;
        private static final int PREHEATER_MIN_OUTDOOR_DELAY = 22;
        private static final int TEMPERATURE_COMFORT = 25;
        /**
         * Null until the first getMessages() call fills it, then returned as is. Bits changed
         * after that call are not reflected in it.
         */
        public ArrayList constraintMessages;

        /**
         * Pairs a message with a warning flag. getMessages() sets the flag to true for bits 47 to
         * 54, 12 to 16, 18, 19 and 22 to 27, and to false for bits 2 to 10.
         */
        public final class ConstraintMessage {
            public final Message2 message;
            public final boolean warning;

            public ConstraintMessage(Message2 message2, boolean z) {
                this.message = message2;
                this.warning = z;
            }
        }

        /**
         * Returns the single highest-priority reason, or null. Bits 41 or 42 win over everything.
         * Otherwise, bit 45 set with 46 clear lets bit 11 enable the first chain, and 45 and 46
         * both set let bit 1 enable the second. Any other combination returns null even when
         * reason bits are set.
         */
        public final Message2 firstMessage() {
            if (get(AIRFLOW_BYPASS_MIN) || get(AIRFLOW_NIGHT_BYPASS_MIN)) {
                return new Message2("VentConfConstraintFrostUnbalance");
            }
            // z is true only for bit 45 set with 46 clear. The else-if below re-tests both bits
            // because z being false also covers bit 45 being clear.
            boolean z = !get(46) && get(45);
            if (z && get(11)) {
                // The order of these checks is the priority. Example: bits {11, 26, 45} fail the
                // CO2 and bit 27 checks, then match bit 26 and return
                // VentConfConstraintHumidityComfort.
                if (hasCo2Zone()) {
                    return new Message2("VentConfConstraintCO2Protection");
                }
                if (get(27)) {
                    return new Message2("VentConfConstraintHumidityProtection");
                }
                if (get(HUMIDITY_COMFORT)) {
                    return new Message2("VentConfConstraintHumidityComfort");
                }
                if (get(TEMPERATURE_COMFORT)) {
                    return new Message2("VentConfConstraintTemperatureComfort");
                }
                // Bits 23 and 24 share one short message here but get separate long messages in
                // getMessages().
                if (get(24) || get(23)) {
                    return new Message2("VentConfConstraintRFSensor");
                }
                if (get(12)) {
                    return new Message2("VentConfConstraintAnalogInput1");
                }
                if (get(13)) {
                    return new Message2("VentConfConstraintAnalogInput2");
                }
                if (get(14)) {
                    return new Message2("VentConfConstraintAnalogInput3");
                }
                if (get(15)) {
                    return new Message2("VentConfConstraintAnalogInput4");
                }
                if (get(ANALOG_PRESET_FLOW_PROPORTIONAL)) {
                    return new Message2("VentConfConstraintAnalogPreset");
                }
                if (get(COMFOCOOL)) {
                    return new Message2("VentConfConstraintComfoCool");
                }
                if (get(PREHEATER_MIN_OUTDOOR_DELAY)) {
                    return new Message2("VentConfConstraintPreheaterPositive");
                }
                if (get(16)) {
                    return new Message2("VentConfConstraintHood");
                }
            } else if ((get(46) && get(45)) && get(1)) {
                if (get(10)) {
                    return new Message2("VentConfConstraintBypass");
                }
                if (get(9)) {
                    return new Message2("VentConfConstraintFrostProtection");
                }
                if (get(6) || get(8)) {
                    return new Message2("VentConfConstraintResistanceGuard");
                }
                if (get(5) || get(7)) {
                    return new Message2("VentConfConstraintNoiseGuard");
                }
                if (get(4)) {
                    return new Message2("VentConfConstraintPreheaterNegative");
                }
                if (get(2) || get(3)) {
                    return new Message2("VentConfConstraintResistance");
                }
            }
            // Reached when no gate matches, or when the gated chain finds no reason bit set.
            return null;
        }

        /**
         * Builds the list only on the first call. It is filled only when bit 45 is set, and bits
         * 46, 11, 1, 41 and 42 are not consulted, so the list can hold reasons that firstMessage()
         * ignores. With bit 45 clear the result is an empty list. Entries follow the order of the
         * checks, with all warnings before the others.
         */
        public final List<ConstraintMessage> getMessages() {
            if (this.constraintMessages == null) {
                this.constraintMessages = new ArrayList();
                if (get(45)) {
                    if (get(47)) {
                        // Each zone bit from 47 to 54 adds one entry with its zone number 1 to 8
                        // as the format argument; for example, bit 49 gives zone 3.
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(1)}), true));
                    }
                    if (get(48)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(2)}), true));
                    }
                    if (get(49)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(3)}), true));
                    }
                    if (get(50)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(4)}), true));
                    }
                    if (get(51)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(5)}), true));
                    }
                    if (get(52)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(6)}), true));
                    }
                    if (get(53)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(7)}), true));
                    }
                    if (get(54)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintCO2ZoneX", new Object[]{Integer.valueOf(8)}), true));
                    }
                    if (get(27)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintHumidityProtectionLong"), true));
                    }
                    if (get(HUMIDITY_COMFORT)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintHumidityComfortLong"), true));
                    }
                    if (get(TEMPERATURE_COMFORT)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintTemperatureComfortLong"), true));
                    }
                    if (get(24)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintRFSensorFlowProportionalLong"), true));
                    }
                    if (get(23)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintRFSensorFlowPresetLong"), true));
                    }
                    if (get(12)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintAnalogInput1Long"), true));
                    }
                    if (get(13)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintAnalogInput2Long"), true));
                    }
                    if (get(14)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintAnalogInput3Long"), true));
                    }
                    if (get(15)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintAnalogInput4Long"), true));
                    }
                    if (get(ANALOG_PRESET_FLOW_PROPORTIONAL)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintAnalogPresetLong"), true));
                    }
                    if (get(COMFOCOOL)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintComfoCoolLong"), true));
                    }
                    if (get(PREHEATER_MIN_OUTDOOR_DELAY)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintPreheaterPositiveLong"), true));
                    }
                    if (get(16)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintHoodLong"), true));
                    }
                    if (get(10)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintBypassLong"), false));
                    }
                    if (get(9)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintFrostProtectionLong"), false));
                    }
                    // A bit pair adds a single entry, even when both bits are set.
                    if (get(6) || get(8)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintResistanceGuardLong"), false));
                    }
                    if (get(5) || get(7)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintNoiseGuardLong"), false));
                    }
                    if (get(4)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintPreheaterNegativeLong"), false));
                    }
                    if (get(2) || get(3)) {
                        this.constraintMessages.add(new ConstraintMessage(new Message2("VentConfConstraintResistanceLong"), false));
                    }
                }
            }
            return this.constraintMessages;
        }

        /**
         * True when any of the eight zone bits 47 to 54 is set; firstMessage() checks this first
         * in its first chain.
         */
        public final boolean hasCo2Zone() {
            return get(47) || get(48) || get(49) || get(50) || get(51) || get(52) || get(53) || get(54);
        }

        public static final class ConstraintBitsConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final ConstraintBits decode(byte b) {
                return decodeLong(b);
            }

            @Override // app.injection.ValueDecoder
            public final ConstraintBits decodeLong(long j) {
                ConstraintBits constraintBits = new ConstraintBits();
                constraintBits.or(BitSet.valueOf(new long[]{j}));
                return constraintBits;
            }
        }
    }

    /**
     * Raw values 0 to 2 match the ordinals; this enum has only the byte round trip, with no
     * pickerValues or description().
     */
    public enum OverrulingState implements RawValued {
        DISABLED(0),
        ACTIVE(1),
        OVERRULING(2);

        private final byte value;

        OverrulingState(int i) {
            this.value = (byte) i;
        }

        @Override // app.protocol2.RawValued
        public byte rawValue() {
            return this.value;
        }

        public static final class OverrulingStateConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final Object decode(byte b) {
                // Any byte other than 0, 1 or 2 decodes to null.
                return b != 0 ? b != 1 ? b != 2 ? null : OverrulingState.OVERRULING : OverrulingState.ACTIVE : OverrulingState.DISABLED;
            }
        }
    }

    /**
     * Two modes whose raw bytes 0 and 1 equal their ordinals, so the ordinal switch in
     * description() and the byte switch in the converter agree.
     */
    public enum ControlMode implements RawValued {
        FLOWCONTROL(0),
        CONSTANTFLOW(1);

        public static final ControlMode[] pickerValues = {FLOWCONTROL, CONSTANTFLOW};
        private final byte value;

        ControlMode(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (ordinal()) {
                case 0:
                    return new Message2("MileVexQControlMode.FlowControl");
                case 1:
                    return new Message2("MileVexQControlMode.ConstantFlow");
                default:
                    return null;
            }
        }

        @Override // app.protocol2.RawValued
        public byte rawValue() {
            return this.value;
        }

        public static final class ControlModeConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final Object decode(byte b) {
                // Byte 1 gives CONSTANTFLOW, byte 0 gives FLOWCONTROL, and any other byte gives
                // null.
                return b != 0 ? b != 1 ? null : ControlMode.CONSTANTFLOW : ControlMode.FLOWCONTROL;
            }
        }
    }

    /**
     * Unlike the other enums here, the raw bytes 1 to 3 are one above the ordinals 0 to 2.
     * rawValue() and the converter use the byte, while description(), getStepSize() and
     * valueString() switch on the ordinal, so reordering the constants changes those methods but
     * not the wire values.
     */
    public enum FlowUnit implements RawValued {
        KG_PER_HOUR(1),
        L_PER_SECOND(2),
        CUBICMETER_PER_HOUR(3);

        /**
         * The picker offers only cubic metres per hour and litres per second, in that order.
         * KG_PER_HOUR can still be decoded and described.
         */
        public static final FlowUnit[] pickerValues = {CUBICMETER_PER_HOUR, L_PER_SECOND};
        private final byte value;

        FlowUnit(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (ordinal()) {
                case 0:
                    return new Message2("MileVexQFlowUnit.kg_per_hour");
                case 1:
                    return new Message2("MileVexQFlowUnit.liters_per_second");
                case 2:
                    return new Message2("MileVexQFlowUnit.cubicmeters_per_hour");
                default:
                    return null;
            }
        }

        /**
         * Ordinal 2 is CUBICMETER_PER_HOUR, which steps by 5; the other units step by 1.
         */
        public int getStepSize() {
            return ordinal() != 2 ? 1 : 5;
        }

        @Override // app.protocol2.RawValued
        public byte rawValue() {
            return this.value;
        }

        /**
         * Only litres per second is converted, multiplied by 3.6 and rounded: 10 gives 36, and 7
         * gives 25.2, which rounds to 25. Every other unit, kg per hour included, returns i
         * unchanged.
         */
        public long toCubicmeterPerHour(int i) {
            return this == L_PER_SECOND ? (long) Math.round(i * 3.6d) : i;
        }

        /**
         * Formats i under the message key for the unit, chosen by ordinal like description().
         */
        public Message2 valueString(int i) {
            int ordinal = ordinal();
            return ordinal != 0 ? ordinal != 1 ? ordinal != 2 ? new Message2("") : new Message2("Android.cubicmeters_per_hour_value", new Object[]{Integer.valueOf(i)}) : new Message2("Android.liters_per_second_value", new Object[]{Integer.valueOf(i)}) : new Message2("Android.kg_per_hour_value", new Object[]{Integer.valueOf(i)});
        }

        public static final class FlowUnitConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final Object decode(byte b) {
                // Byte 0 is not a unit here, so it decodes to null like any byte outside 1 to 3.
                if (b != 1) {
                    if (b != 2) {
                        if (b != 3) {
                            return null;
                        }
                        return FlowUnit.CUBICMETER_PER_HOUR;
                    }
                    return FlowUnit.L_PER_SECOND;
                }
                return FlowUnit.KG_PER_HOUR;
            }
        }
    }

    /**
     * Raw bytes 0 and 1 equal the ordinals, so description(), pickerValues and the converter
     * agree.
     */
    public enum SwitchOffDelayMode implements RawValued {
        FIXEDMODE(0),
        MIRRORMODE(1);

        public static final SwitchOffDelayMode[] pickerValues = {FIXEDMODE, MIRRORMODE};
        private final byte value;

        SwitchOffDelayMode(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (ordinal()) {
                case 0:
                    return new Message2("MileVexQSwitchOffDelayMode.Fixed");
                case 1:
                    return new Message2("MileVexQSwitchOffDelayMode.Mirror");
                default:
                    return null;
            }
        }

        @Override // app.protocol2.RawValued
        public byte rawValue() {
            return this.value;
        }

        public static final class SwitchOffDelayModeConverter extends ValueDecoder {
            @Override // app.injection.ValueDecoder
            public final Object decode(byte b) {
                // Byte 1 gives MIRRORMODE, byte 0 gives FIXEDMODE, and anything else decodes to
                // null.
                return b != 0 ? b != 1 ? null : SwitchOffDelayMode.MIRRORMODE : SwitchOffDelayMode.FIXEDMODE;
            }
        }
    }
}
