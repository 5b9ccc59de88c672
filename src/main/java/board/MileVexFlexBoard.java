/*
 * A Node whose product id is always COMFOAIRFLEXCONNECTIONBOARD; the constructor hands connection,
 * node id and register session unchanged to Node.
 */
package board;

import app.device.Node;
import app.device.NodeManager;

public final class MileVexFlexBoard extends Node {
    public MileVexFlexBoard(NodeManager connection, byte nodeId, byte registerSession) {
        super(connection, nodeId, registerSession);
    }
    @Override
    public final Node.ProductId getProductId() {
        return Node.ProductId.COMFOAIRFLEXCONNECTIONBOARD;
    }
}
