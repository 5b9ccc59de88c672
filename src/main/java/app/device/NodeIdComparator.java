/*
 * Raw comparator used to sort nodes. Both arguments are cast to Node, so passing any other type
 * throws ClassCastException.
 */
package app.device;

import java.util.Comparator;

/**
 * Ascending nodeId. Equal ids compare as 0.
 */
public final  class NodeIdComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((Node) lhs).nodeId < ((Node) rhs).nodeId ? -1 : (((Node) lhs).nodeId > ((Node) rhs).nodeId ? 1 : 0);
    }

}
