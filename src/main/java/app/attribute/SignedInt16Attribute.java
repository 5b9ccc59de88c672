/*
 * Fixes a MultiIntAttribute of a VentilationConfig node to the signed 16-bit number type. It also
 * overrides beforeWrite with an empty body, replacing the inherited hook.
 */
package app.attribute;

import app.milevex.VentilationConfig;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;

public final class SignedInt16Attribute extends MultiIntAttribute {
    @Override
    public final void beforeWrite() {
        return;
    }

    public SignedInt16Attribute(VentilationConfig ventilationConfig, byte registerLocation, NetworkObject.AccessMode accessMode) {
        super(ventilationConfig, registerLocation, accessMode, null, ConfigNumberType.CN_INT16);
    }
}
