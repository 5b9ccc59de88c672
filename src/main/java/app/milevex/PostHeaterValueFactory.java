/*
 * Builds the attribute for a PostHeaterNode field from its index when LazyValue calls get.
 */
package app.milevex;

import app.attribute.MultiIntAttribute;
import app.attribute.TemperatureAttribute;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

public record PostHeaterValueFactory(PostHeaterNode owner, int index)
		implements LazyValue.Factory {

	@Override
	public Object get()
	{
		// Indexes 0 and 1 differ only in the byte argument and the number type, CN_INT16 versus
		// CN_UINT16. Every other index, not just 2, returns the TemperatureAttribute.
		switch(index)
		{
		case 0:
			return new MultiIntAttribute(owner, (byte) 3, NetworkObject.AccessMode.RW, ConfigNumberType.CN_INT16);
		case 1:
			return new MultiIntAttribute(owner, (byte) 4, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
		default:
			return new TemperatureAttribute(owner, (byte) 5, NetworkObject.AccessMode.RW);
		}
	}
}
