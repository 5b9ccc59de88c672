/*
 * Matches nodes whose node id equals the fragment's nodeId. The id is read again on every test, so
 * a change to the fragment's id affects later tests. Unlike DuplicateDevicePredicate, the product
 * id is not compared. Both modes compute the same result, and NodeZoneConsumer uses mode 1. The
 * and, negate and or overrides return the interface defaults.
 */
package ui;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailFragment;

import app.device.Node;

import java.util.function.Predicate;

public final class ZoneFilterPredicate implements Predicate {
    public final int mode;
    /**
     * Source of the node id to match; the fragment is held by reference and its nodeId is read at
     * test time.
     */
    public final NodeZoneDetailFragment fragment;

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
        int i = this.mode;
        boolean z = true;
        int defaultValue;
        NodeZoneDetailFragment nodeZoneDetailFragment = this.fragment;
        switch (i) {
            case 0:
                Node node = (Node) obj;
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                // Example: with the fragment's nodeId set to 4, a node with id 4 passes whatever
                // its product, and a node with id 5 fails.
                if (node.nodeId != nodeZoneDetailFragment.nodeId) {
                    z = false;
                }
                return z;
            default:
                Node node2 = (Node) obj;
                defaultValue = NodeZoneDetailFragment.DEFAULT_VALUE;
                if (node2.nodeId != nodeZoneDetailFragment.nodeId) {
                    z = false;
                }
                return z;
        }
    }

    public ZoneFilterPredicate(NodeZoneDetailFragment nodeZoneDetailFragment, int i) {
        this.mode = i;
        this.fragment = nodeZoneDetailFragment;
    }
}
