/*
 * Creates, when first asked, the attribute objects behind each data point of a Co2SensorNode,
 * choosing the attribute type by the index each node field passes in.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.UInt8Attribute;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

public final class Co2SensorDataPointSupplier implements LazyValue.Factory {
    public final int index;
    public final Co2SensorNode device;

    @Override
    public final Object get() {
        // Only indices 0, 1, 4, 5 and 6 have their own case. Indices 2 and 3, and the 7 used for
        // enabledFlag, all fall to the default read-write BooleanAttribute built with false.
        switch (this.index) {
            case 0:
                return new EnumAttribute<>(this.device, (byte) 1, NetworkObject.AccessMode.RW,
                        new Co2SensorNode.Co2SensorPriority.Co2SensorPriorityConverter(), 0);
            case 1:
                return new EnumAttribute<>(this.device, (byte) 2, NetworkObject.AccessMode.RW,
                        new Co2SensorNode.Co2SensorFunction.Co2SensorFunctionConverter(), 0);
            case 4:
                // Indices 4 and 6 both read 16-bit unsigned numbers, with different bytes.
                return new MultiIntAttribute(this.device, (byte) 5, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 5:
                return new UInt8Attribute(this.device, (byte) 6, NetworkObject.AccessMode.RW);
            case 6:
                return new MultiIntAttribute(this.device, (byte) 7, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            default:
                return new BooleanAttribute(this.device, false, (byte) 8, NetworkObject.AccessMode.RW);
        }
    }

    public Co2SensorDataPointSupplier(Co2SensorNode co2SensorNode, int i) {
        this.index = i;
        this.device = co2SensorNode;
    }
}
