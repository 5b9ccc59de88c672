/*
 * Builds, on demand, the attribute objects that back the data points of an AnalogInputNode. Each
 * node field holds a LazyValue whose factory is one instance of this class, tagged with an index.
 * get maps that index to one attribute type, passing the owning node, a byte and an access mode,
 * plus a converter or number type where the attribute needs one.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.UInt8Attribute;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

public final class AnalogInputDataPointSupplier implements LazyValue.Factory {
    public final int index;
    public final AnalogInputNode device;

    @Override
    public final Object get() {
        // Indices 0 to 8 each pick a fixed attribute. Any other index, including the 9 used for
        // the inverted field, falls through to a read-write BooleanAttribute built with false.
        switch (this.index) {
            case 0:
                return new EnumAttribute<>(this.device, (byte) 1, NetworkObject.AccessMode.RW,
                        new AnalogInputNode.AnalogInputPriority.AnalogInputPriorityConverter(), 0);
            case 1:
                return new EnumAttribute<>(this.device, (byte) 2, NetworkObject.AccessMode.RW,
                        new AnalogInputNode.AnalogInputFunction.AnalogInputFunctionConverter(), 0);
            case 2:
                // Index 2 is the only read-only attribute here, and the only BooleanAttribute
                // built with true.
                return new BooleanAttribute(this.device, true, (byte) 3, NetworkObject.AccessMode.RO);
            case 3:
                return new MultiIntAttribute(this.device, (byte) 2, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT8);
            case 4:
                return new MultiIntAttribute(this.device, (byte) 3, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT8);
            case 5:
                return new EnumAttribute<>(this.device, (byte) 4, NetworkObject.AccessMode.RW,
                        new AnalogInputNode.AnalogInputMode.AnalogInputModeConverter());
            case 6:
                return new MultiIntAttribute(this.device, (byte) 5, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT8);
            case 7:
                return new UInt8Attribute(this.device, (byte) 6, NetworkObject.AccessMode.RW);
            case 8:
                return new MultiIntAttribute(this.device, (byte) 7, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            default:
                return new BooleanAttribute(this.device, false, (byte) 8, NetworkObject.AccessMode.RW);
        }
    }

    public AnalogInputDataPointSupplier(AnalogInputNode analogInputNode, int i) {
        this.index = i;
        this.device = analogInputNode;
    }
}
