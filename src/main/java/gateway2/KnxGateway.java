/*
 * Node subclass for a gateway device that keeps Node's construction and reports the fixed product
 * id KNXGATEWAY.
 */
package gateway2;

import app.device.Node;
import app.device.NodeManager;

public final class KnxGateway extends Node {
    public KnxGateway(NodeManager manager, byte nodeId, byte index) {
        super(manager, nodeId, index);
    }

    @Override
    public final ProductId getProductId() {
        return ProductId.KNXGATEWAY;
    }
}
