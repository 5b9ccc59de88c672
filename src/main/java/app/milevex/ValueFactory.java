/*
 * Creates ServiceNode's read-only string attributes by index.
 */
package app.milevex;

import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.injection.LazyValue;

public record ValueFactory(ServiceNode owner, int index) implements LazyValue.Factory {

	@Override
	public Object get()
	{
		// Indexes 0 and 3 get 32 as the last argument. Every other index, including 5, gets byte
		// 13 and 3.
		switch(index) {
		case 0:
			return new StringAttribute(owner, (byte) 8, NetworkObject.AccessMode.RO, 32);
		case 3:
			return new StringAttribute(owner, (byte) 11, NetworkObject.AccessMode.RO, 32);
		default:
			return new StringAttribute(owner, (byte) 13, NetworkObject.AccessMode.RO, 3);
		}
	}
}
