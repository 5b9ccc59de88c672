/*
 * Matches FirmwareUpdater items whose nodeId equals the stored node id; NodeUpdateCallback passes
 * it to filterNot so the old entry for a node is dropped before its replacement is added.
 */
package app.firmwareupdate;

import com.annimon.stream.function.Predicate;

public final class AddressPredicate implements Predicate {
    public final int kind;
    public final int nodeId;

    public AddressPredicate(int nodeId, int kind) {
        this.kind = kind;
        this.nodeId = nodeId;
    }

    /**
     * Every kind value gives the same node-id equality test, and an item of any other type throws
     * ClassCastException.
     */
    @Override
    public final boolean test(Object item) {
        int kind = this.kind;
        int nodeId = this.nodeId;
        switch (kind) {
            case 0:
                boolean matches;
                if (((FirmwareUpdater) item).nodeId == nodeId) {
                    matches = true;
                } else {
                    matches = false;
                }
                return matches;
            default:
                return ((FirmwareUpdater) item).nodeId == nodeId;
        }
    }
}
