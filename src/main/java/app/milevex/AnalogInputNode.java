/*
 * Models an analog input on the network as a NetworkObject with ten configurable data points. Each
 * data point is wrapped in a LazyValue, so AnalogInputDataPointSupplier only builds its attribute
 * when it is first needed. Three nested enums give the typed values for the enum data points. Each
 * stores the byte it is sent as, decodes that byte back through its converter, offers a picker
 * array for choosing values, and maps each constant to a Message2 text key. The supplier index of
 * each field must match a case in the supplier's switch, and indices outside 0 to 8 all get the
 * fallback boolean attribute.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.UInt8Attribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class AnalogInputNode extends NetworkObject {
    /**
     * Each supplier gets this node and a distinct index. The declared type of each field must
     * match the class that its index produces, because the factory's get returns a plain Object.
     */
    public final LazyValue<EnumAttribute<AnalogInputPriority>> priorityMode = new LazyValue<>(new AnalogInputDataPointSupplier(this, 0));
    public final LazyValue<EnumAttribute<AnalogInputFunction>> functionMode = new LazyValue<>(new AnalogInputDataPointSupplier(this, 1));
    public final LazyValue<BooleanAttribute> enabledFlag = new LazyValue<>(new AnalogInputDataPointSupplier(this, 2));
    public final LazyValue<MultiIntAttribute> steerInputValue = new LazyValue<>(new AnalogInputDataPointSupplier(this, 3));
    public final LazyValue<MultiIntAttribute> controlInputValue = new LazyValue<>(new AnalogInputDataPointSupplier(this, 4));
    public final LazyValue<EnumAttribute<AnalogInputMode>> steerMode = new LazyValue<>(new AnalogInputDataPointSupplier(this, 5));
    public final LazyValue<MultiIntAttribute> flowValue = new LazyValue<>(new AnalogInputDataPointSupplier(this, 6));
    public final LazyValue<UInt8Attribute> stringValue = new LazyValue<>(new AnalogInputDataPointSupplier(this, 7));
    public final LazyValue<MultiIntAttribute> uint16Value = new LazyValue<>(new AnalogInputDataPointSupplier(this, 8));
    public final LazyValue<BooleanAttribute> inverted = new LazyValue<>(new AnalogInputDataPointSupplier(this, 9));

    public enum AnalogInputFunction implements RawValued {
        FLOWPROPORTIONAL(0),
        FLOWPRESET(1);

        public static final AnalogInputFunction[] pickerValues = {FLOWPROPORTIONAL, FLOWPRESET};
        private final byte value;

        /**
         * Maps a received byte to its constant. Any byte other than 0 or 1 yields null, so callers
         * must handle an unknown function code.
         */
        public static final class AnalogInputFunctionConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                switch (b) {
                    case (byte) 0:
                        return AnalogInputFunction.FLOWPROPORTIONAL;
                    case (byte) 1:
                        return AnalogInputFunction.FLOWPRESET;
                    default:
                        return null;
                }
            }
        }

        /**
         * The int is narrowed to a byte; all constants here use small values, so the cast keeps
         * them unchanged.
         */
        private AnalogInputFunction(int i) {
            this.value = (byte) i;
        }

        /**
         * Returns a new Message2 on each call; the default branch cannot be reached because the
         * switch covers both constants.
         */
        public Message2 description() {
            switch (this) {
                case FLOWPROPORTIONAL:
                    return new Message2("MileVexQAnalogInputFunction.flowProportional");
                case FLOWPRESET:
                    return new Message2("MileVexQAnalogInputFunction.flowPreset");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public enum AnalogInputMode implements RawValued {
        STEER(0),
        CONTROL(1);

        /**
         * Both modes can be chosen from pickerValuesQ, while pickerValuesFlex offers only STEER.
         */
        public static final AnalogInputMode[] pickerValuesQ = {STEER, CONTROL};
        public static final AnalogInputMode[] pickerValuesFlex = {STEER};
        private final byte value;

        public static final class AnalogInputModeConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                // Bytes 0 and 1 decode to STEER and CONTROL; anything else gives null.
                switch (b) {
                    case (byte) 0:
                        return AnalogInputMode.STEER;
                    case (byte) 1:
                        return AnalogInputMode.CONTROL;
                    default:
                        return null;
                }
            }
        }

        private AnalogInputMode(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case STEER:
                    return new Message2("MileVexQAnalogInputMode.Steer");
                case CONTROL:
                    return new Message2("MileVexQAnalogInputMode.Control");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public enum AnalogInputPriority implements RawValued {
        ON(0),
        AUTOONLY(1),
        OFF(2);

        public static final AnalogInputPriority[] pickerValues = {ON, AUTOONLY, OFF};
        private final byte value;

        /**
         * Accepts bytes 0 to 2; every other byte, negative ones included, decodes to null.
         */
        public static final class AnalogInputPriorityConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                switch (b) {
                    case (byte) 0:
                        return AnalogInputPriority.ON;
                    case (byte) 1:
                        return AnalogInputPriority.AUTOONLY;
                    case (byte) 2:
                        return AnalogInputPriority.OFF;
                    default:
                        return null;
                }
            }
        }

        private AnalogInputPriority(int i) {
            this.value = (byte) i;
        }

        /**
         * ON and OFF share the generic _on and _off text keys, while only AUTOONLY has a key of
         * its own.
         */
        public Message2 description() {
            switch (this) {
                case ON:
                    return new Message2("_on");
                case AUTOONLY:
                    return new Message2("MileVexQAnalogInputPriority.autoOnly");
                case OFF:
                    return new Message2("_off");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    /**
     * The byte is handed unchanged to NetworkObject, together with the control object.
     */
    public AnalogInputNode(VentilationControl ventilationControl, byte b) {
        super(ventilationControl, b);
    }

    @Override
    public final NetworkObject.NodeType getType() {
        return NetworkObject.NodeType.ANALOGINPUT;
    }
}
