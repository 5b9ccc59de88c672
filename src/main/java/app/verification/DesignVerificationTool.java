/*
 * Represents a node whose product id is always DESIGNVERIFICATIONTESTTOOL and whose
 * isNotPlaceholder check always answers false; construction passes its manager and two bytes
 * straight to Node.
 */
package app.verification;

import app.device.Node;
import app.device.NodeManager;

public final class DesignVerificationTool extends Node {
    public DesignVerificationTool(final NodeManager nodeManager, final byte b, final byte b2) {
        super(nodeManager, b, b2);
    }

    @Override
    public final ProductId getProductId() {
        return ProductId.DESIGNVERIFICATIONTESTTOOL;
    }

    @Override
    public final boolean isNotPlaceholder() {
        return false;
    }
}
