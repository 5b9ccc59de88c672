/*
 * Network object of the fan type at an address the caller gives, exposing one lazily built boolean
 * attribute.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.injection.LazyValue;

public final class FanDevice extends NetworkObject {

    public final LazyValue<BooleanAttribute> fanState = new LazyValue<>(new androidx.camera.core.impl.d(this, 19));

    public FanDevice(VentilationControl vc, byte address) {
        super(vc, address);
    }

    @Override
    public final NodeType getType() {
        return NodeType.FAN;
    }
}
