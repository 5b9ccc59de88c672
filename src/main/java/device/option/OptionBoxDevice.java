/*
 * Node subclass that passes its constructor arguments to Node and reports the fixed OPTIONBOX
 * product id.
 */
package device.option;

import app.device.Node;
import app.device.NodeManager;

public final class OptionBoxDevice extends Node {

	public OptionBoxDevice(NodeManager gateway, byte bus, byte product) {
		super(gateway, bus, product);
	}

	@Override
	public final ProductId getProductId() {
		return ProductId.OPTIONBOX;
	}
}
