/*
 * Node subclass that reports a fixed gateway product id and answers false to isNotPlaceholder,
 * passing its constructor arguments straight to Node.
 */
package device.gateway;

import app.device.Node;
import app.device.NodeManager;

public final class GatewayDevice extends Node {

	public GatewayDevice(NodeManager gateway, byte bus, byte product) {
		super(gateway, bus, product);
    }

	@Override
	public final ProductId getProductId() {
		return ProductId.ZEHNDERGATEWAY;
	}

	@Override
	public final boolean isNotPlaceholder() {
		return false;
	}
}
