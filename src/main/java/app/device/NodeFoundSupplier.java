/*
 * Builds the node-found log line only when get() runs, from the node, zone and product IDs it
 * captured.
 */
package app.device;

import java.util.function.Supplier;

public final class NodeFoundSupplier implements Supplier {

    public final byte nodeId;
    public final byte zoneId;
    public final Node.ProductId productId;

    public NodeFoundSupplier(byte nodeId, byte zoneId, Node.ProductId productId) {
        this.nodeId = nodeId;
        this.zoneId = zoneId;
        this.productId = productId;
    }

    @Override
    public Object get() {
        // Bytes concatenate as signed decimals, so a node ID of 200 stored in a byte prints as
        // -56.
        return "nodeFound > nodeID: " + nodeId + " / zoneID:" + zoneId + " / productID: " + productId;
    }
}
