/*
 * Factory that builds a read-write StringAttribute, made with the values 4 and 32, for the
 * LanguageUnit it holds; LanguageUnit wraps it in a LazyValue.
 */
package app.device2;

import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.injection.LazyValue;

public final class ControlProvider implements LazyValue.Factory {
    public final LanguageUnit device;
    @Override
    public final Object get() {
        return new StringAttribute(device, (byte) 4, NetworkObject.AccessMode.RW, 32);
    }
    public ControlProvider(LanguageUnit device) {
        this.device = device;
    }
}
