/*
 * Tests nodes against a value whose type depends on mode. In mode 0 the value is a collection of
 * nodes, and a node passes when the collection already holds one with the same node id and product
 * id, checked with DuplicateDevicePredicate. In any other mode the value is a
 * CO2DemandDetailFragment, and a node passes only if it is a CO2 sensor whose current zone is
 * enabled in that fragment's zone. The and, negate and or overrides return the interface defaults
 * in every mode.
 */
package ui;

import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandDetailFragment;

import app.device.Node;

import java.util.function.Predicate;

import java.util.Collection;

public final class Co2DemandPredicate implements Predicate {
    public final int mode;
    public final Object value;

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
        Object obj2 = this.value;
        switch (this.mode) {
            case 0:
                Node node0 = (Node) obj;
                int defaultIndex = NodeZoneListFragment.DEFAULT_INDEX;
                // findFirst stops at the first match, and an empty collection gives false.
                return ((Collection) obj2).stream().filter(new DuplicateDevicePredicate(node0, 0)).findFirst().isPresent();
            default:
                Node node = (Node) obj;
                int fragmentIndex = CO2DemandDetailFragment.DEFAULT_INDEX;
                // The sensor's current value picks the zone byte; an empty value falls back to 0,
                // so a sensor with no reading is checked against zone 0.
                if (node.getProductId() != Node.ProductId.CO2SENSOR
                        || !((CO2DemandDetailFragment) obj2).zone.isZoneEnabled(Byte.valueOf(((Integer) node.nodeState.getValue().lazyState.getValue().current.getValue()
                        .orElse(Integer.valueOf(0))).byteValue()))) {
                    z = false;
                }
                return z;
        }
    }

    public Co2DemandPredicate(Object obj, int i) {
        this.mode = i;
        this.value = obj;
    }
}
