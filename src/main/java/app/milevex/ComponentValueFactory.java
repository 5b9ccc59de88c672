/*
 * Builds one of three attributes for an RfCommunicationDevice, chosen by index, when LazyValue
 * calls get.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.device.NetworkObject;
import app.injection.LazyValue;

public record ComponentValueFactory(RfCommunicationDevice owner, int index) implements LazyValue.Factory {

	@Override
	public Object get()
	{
		// Only 0 and 2 have their own case; every other index, such as 1 or 3, takes the default
		// branch and yields the FlowMode attribute.
		switch(index)
		{
		case 0:
			return new BooleanAttribute(owner, false, (byte) 2, NetworkObject.AccessMode.RO);
		case 2:
			return new EnumAttribute<>(owner, (byte) 4, NetworkObject.AccessMode.RW,
					new RfCommunicationDevice.RfPriority.RfPriorityConverter());
		default:
			return new EnumAttribute<>(owner, (byte) 5, NetworkObject.AccessMode.RW,
					new RfCommunicationDevice.FlowMode.FlowModeConverter());
		}
	}
}
