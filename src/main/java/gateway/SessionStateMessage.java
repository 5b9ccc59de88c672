/*
 * Supplies session log text on demand, so the session's state is read only when the message is
 * built. Mode 0 is start, 1 is a start in the wrong state, 2 is stop, and any other mode is the
 * invalid-state confirm message. Each prefix is passed to b.q together with the session's current
 * state value.
 */
package gateway;

import java.util.function.Supplier;

public final class SessionStateMessage implements Supplier {

    public final int mode;
    public final GatewayConnection session;

    public SessionStateMessage(GatewayConnection session, int mode) {
        this.mode = mode; this.session = session;
    }

    @Override
    public Object get() {
        switch (mode) {
        case 0: return android.support.v4.media.b.q("start: ", session.state.getValue());
        case 1: return android.support.v4.media.b.q("startSession in wrong state: ", session.state.getValue());
        case 2: return android.support.v4.media.b.q("stop: ", session.state.getValue());
        default: return android.support.v4.media.b.q("StartSessionConfirm in invalid state: ", session.state.getValue());
        }
    }
}
