/*
 * Fixes a MultiIntAttribute to the unsigned 8-bit type and overrides beforeWrite with an empty
 * body.
 */
package app.attribute;

import app.device.NetworkObject;
import app.domain.ConfigNumberType;

public final class UInt8Attribute extends MultiIntAttribute {
    @Override
    public final void beforeWrite() {
        return;
    }

    public UInt8Attribute(NetworkObject node, byte registerLocation, NetworkObject.AccessMode accessMode) {
        super(node, registerLocation, accessMode, null, ConfigNumberType.CN_UINT8);
    }
}
