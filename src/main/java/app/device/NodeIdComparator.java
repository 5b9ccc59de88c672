package app.device;

import java.util.Comparator;

/**
 * Ascending nodeId. Never returns 0, so equal ids compare as greater.
 */
public final  class NodeIdComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Node) lhs).nodeId < ((Node) rhs).nodeId ? -1 : 1;
    }

}
