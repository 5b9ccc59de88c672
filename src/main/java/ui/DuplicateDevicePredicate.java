/*
 * Matches nodes that have the same node id and the same product id as the bound device. Both mode
 * branches compute the same result. Co2DemandPredicate creates it with mode 0, and
 * ZoneDeviceCollector uses mode 1 to find duplicates in a node list. The and, negate and or
 * overrides return the interface defaults.
 */
package ui;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;

import app.device.Node;

import java.util.function.Predicate;

public final class DuplicateDevicePredicate implements Predicate {
    public final int mode;
    /**
     * Reference node that every tested node is compared with.
     */
    public final Node device;

    @Override
    public final Predicate and(Predicate predicate) {
        switch (this.mode) {
            case 0:
                return Predicate.super.and(predicate);
            default:
                return Predicate.super.and(predicate);
        }
    }

    @Override
    public final Predicate negate() {
        switch (this.mode) {
            case 0:
                return Predicate.super.negate();
            default:
                return Predicate.super.negate();
        }
    }

    @Override
    public final Predicate or(Predicate predicate) {
        switch (this.mode) {
            case 0:
                return Predicate.super.or(predicate);
            default:
                return Predicate.super.or(predicate);
        }
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = true;
        int i = this.mode;
        Node node = this.device;
        switch (i) {
            case 0:
                Node node2 = (Node) obj;
                int defaultIndex = NodeZoneListFragment.DEFAULT_INDEX;
                // Both fields must match: a node with id 5 of a different product than the device
                // with id 5 gives false, and so does the same product with id 6.
                if (node2.nodeId != node.nodeId || node2.getProductId() != node.getProductId()) {
                    z = false;
                }
                return z;
            default:
                Node node3 = (Node) obj;
                int listIndex = NodeZoneListFragment.DEFAULT_INDEX;
                if (node3.nodeId != node.nodeId || node3.getProductId() != node.getProductId()) {
                    z = false;
                }
                return z;
        }
    }

    public DuplicateDevicePredicate(Node node, int i) {
        this.mode = i;
        this.device = node;
    }
}
