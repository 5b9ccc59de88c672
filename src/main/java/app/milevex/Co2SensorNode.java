/*
 * Represents a CO2 sensor as a NetworkObject whose six data points are created lazily through
 * Co2SensorDataPointSupplier. Two nested enums type the enum data points. Each constant keeps the
 * byte it travels as, and its converter turns a received byte back into a constant or null.
 * pickerValues lists the choices, and description gives a Message2 text key. Unlike the other node
 * classes here, it is built from a Node rather than a VentilationControl.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.UInt8Attribute;
import app.device.Node;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.injection.ValueDecoder;
import app.protocol2.RawValued;

public final class Co2SensorNode extends NetworkObject {
    /**
     * The supplier indices skip 2 and 3. Each value passed must have a matching case in the
     * supplier, or the field receives the default boolean attribute.
     */
    public final LazyValue<EnumAttribute<Co2SensorPriority>> priorityMode = new LazyValue<>(new Co2SensorDataPointSupplier(this, 0));
    public final LazyValue<EnumAttribute<Co2SensorFunction>> functionMode = new LazyValue<>(new Co2SensorDataPointSupplier(this, 1));
    public final LazyValue<MultiIntAttribute> co2Value = new LazyValue<>(new Co2SensorDataPointSupplier(this, 4));
    public final LazyValue<UInt8Attribute> stringValue = new LazyValue<>(new Co2SensorDataPointSupplier(this, 5));
    public final LazyValue<MultiIntAttribute> uint16Value = new LazyValue<>(new Co2SensorDataPointSupplier(this, 6));
    /**
     * Index 7 has no case of its own and is served by the supplier's default branch.
     */
    public final LazyValue<BooleanAttribute> enabledFlag = new LazyValue<>(new Co2SensorDataPointSupplier(this, 7));

    public enum Co2SensorFunction implements RawValued {
        FLOWPROPORTIONAL(0),
        FLOWPRESET(1);

        public static final Co2SensorFunction[] pickerValues = {FLOWPROPORTIONAL, FLOWPRESET};
        private final byte value;

        public static final class Co2SensorFunctionConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                // Bytes 0 and 1 map to the two functions; any other byte gives null.
                switch (b) {
                    case (byte) 0:
                        return Co2SensorFunction.FLOWPROPORTIONAL;
                    case (byte) 1:
                        return Co2SensorFunction.FLOWPRESET;
                    default:
                        return null;
                }
            }
        }

        /**
         * The constructor narrows the int to the byte that rawValue later returns.
         */
        private Co2SensorFunction(int i) {
            this.value = (byte) i;
        }

        public Message2 description() {
            switch (this) {
                case FLOWPROPORTIONAL:
                    return new Message2("HRUCO2SensorInputFunction.flowProportional");
                case FLOWPRESET:
                    return new Message2("HRUCO2SensorInputFunction.flowPreset");
                default:
                    return null;
            }
        }

        @Override
        public byte rawValue() {
            return this.value;
        }
    }

    public enum Co2SensorPriority implements RawValued {
        ON(0),
        AUTOONLY(1),
        OFF(2);

        public static final Co2SensorPriority[] pickerValues = {ON, AUTOONLY, OFF};
        private final byte value;

        public static final class Co2SensorPriorityConverter extends ValueDecoder {
            @Override
            public final Object decode(byte b) {
                // Only 0, 1 and 2 are known priorities; other bytes decode to null.
                switch (b) {
                    case (byte) 0:
                        return Co2SensorPriority.ON;
                    case (byte) 1:
                        return Co2SensorPriority.AUTOONLY;
                    case (byte) 2:
                        return Co2SensorPriority.OFF;
                    default:
                        return null;
                }
            }
        }

        private Co2SensorPriority(int i) {
            this.value = (byte) i;
        }

        /**
         * ON and OFF reuse the shared _on and _off keys; only AUTOONLY uses a sensor-specific key.
         */
        public Message2 description() {
            switch (this) {
                case ON:
                    return new Message2("_on");
                case AUTOONLY:
                    return new Message2("HRUCO2SensorInputPriority.autoOnly");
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
     * Passes the parent node and byte straight to NetworkObject.
     */
    public Co2SensorNode(Node node, byte b) {
        super(node, b);
    }

    @Override
    public final NetworkObject.NodeType getType() {
        return NetworkObject.NodeType.CO2SENSOR;
    }
}
