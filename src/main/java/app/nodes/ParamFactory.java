/*
 * Builds the attribute behind each NodeRegisters field, chosen by the selector index fixed at
 * construction. Selectors 1 to 4 give read-only attributes on properties 3 to 6. Every other
 * index, including the 6 used by settingRegister, gives a read-write string on property 20.
 */
package app.nodes;

import app.attribute.FirmwareVersionAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.domain.ConfigNumberType;
import app.injection.LazyValue;

public final class ParamFactory implements LazyValue.Factory {

	public final int index;
	public final NodeRegisters device;

	public ParamFactory(NodeRegisters device, int index) {
		this.index = index;
		this.device = device;
	}

	@Override
	public Object get() {
		// Every call constructs a fresh attribute object and keeps no reference to it.
		switch (index) {
			case 1:
				return new MultiIntAttribute(device, (byte) 3, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT8);
			case 2:
				return new StringAttribute(device, (byte) 4, NetworkObject.AccessMode.RO, 32);
			case 3:
				return new MultiIntAttribute(device, (byte) 5, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT8);
			case 4:
				return new FirmwareVersionAttribute(device, (byte) 6, NetworkObject.AccessMode.RO);
			default:
				return new StringAttribute(device, (byte) 20, NetworkObject.AccessMode.RW, 32);
		}
	}
}
