/*
 * Fixes a MultiIntAttribute to the unsigned 16-bit type at register location 2 of a NullDevice. It
 * also overrides beforeWrite with an empty body.
 */
package app.attribute;

import app.milevex.NullDevice;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;

public final class UInt16Attribute extends MultiIntAttribute {
    @Override
    public final void beforeWrite() {
        return;
    }

    public UInt16Attribute(NullDevice device, NetworkObject.AccessMode accessMode) {
        super(device, (byte)2, accessMode, null, ConfigNumberType.CN_UINT16);
    }
}
