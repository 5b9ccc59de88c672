package gateway;

import java.util.function.Supplier;

/**
 * Builds log text that reads a Gateway's state inside get, so the log shows the state at the
 * moment the message is built, not when the supplier was created.
 */
public final class StateMessageSupplier implements Supplier {
    public final int kind;
    public final Gateway session;

    public StateMessageSupplier(Gateway session, int kind) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:   return "Finalize gateway: " + session;
            // Kind 1 reads the nested session's state, while kinds 2 and up read firmwareState.
            case 1:   return "Wrong state! " + session.session.state.getValue();
            case 2:   return "Invalid state: " + session.firmwareState.getValue();
            case 3:   return "Already updating or aborting:" + session.firmwareState.getValue();
            // Any kind other than 0–3, including negatives, gives this text.
            default:   return "Confirm in unexpected state: " + session.firmwareState.getValue();
        }
    }
}
