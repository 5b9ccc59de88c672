/*
 * Node whose getProductId always reports COMFOSWITCH, whatever product byte it was built with.
 */
package device.comfoswitch;

import app.device.Node;
import app.device.NodeManager;

/**
 * Node for the wall switch product.
 */
public final class ComfoSwitchDevice extends Node {

	public ComfoSwitchDevice(NodeManager gateway, byte bus, byte product) {
		super(gateway, bus, product);
	}

	@Override
	public final ProductId getProductId() {
		return ProductId.COMFOSWITCH;
	}
}
