/*
 * Supplies a log text showing a node id and NodeManager.alarms, labelled as before or after a node
 * removal.
 */
package app.device;

import java.util.function.Supplier;

public final class RemoveLogMessage implements Supplier {
    public final int kind;
    public final NodeManager gateway;
    public final Node node;

    public RemoveLogMessage(NodeManager gateway, Node node, int kind) {
        this.kind = kind;
        this.gateway = gateway;
        this.node = node;
    }

    @Override
    public Object get() {
        switch(kind){
            case 0:
                // Kind 0 gives the "before" label and any other kind the "after" label. alarms is
                // read when get() runs, so it shows the state at that moment.
                return "remove before:" + node.nodeId + "=>" +gateway.alarms;
            default:
                return "remove after:" + node.nodeId + "=>" + gateway.alarms;
        }
    }
}
