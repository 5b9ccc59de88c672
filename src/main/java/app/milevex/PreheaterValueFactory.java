/*
 * Supplies stateProperty's read-only BooleanAttribute with false as its boolean argument; each get
 * call constructs a new instance.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.device.NetworkObject;
import app.injection.LazyValue;

public record PreheaterValueFactory(PreheaterNode owner) implements LazyValue.Factory {

	@Override
	public Object get()
	{
		return new BooleanAttribute(owner, false, (byte) 2, NetworkObject.AccessMode.RO);
	}
}
