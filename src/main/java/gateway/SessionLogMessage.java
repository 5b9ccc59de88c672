/*
 * Builds session log text only when a logger asks for it. The mode picks the prefix and the flag
 * is added after it: mode 0 with true gives "startSession: true", and any mode other than 0 or 1
 * gives the endWrite text.
 */
package gateway;

import app.firmwareupdate.FupController;
import java.util.function.Supplier;

import org.slf4j.Logger;

public final class SessionLogMessage implements Supplier {

    public final int mode;
    public final boolean enabled;

    public SessionLogMessage(boolean enabled, int mode) {
        this.mode = mode; this.enabled = enabled;
    }

    @Override
    public Object get() {
        switch (mode) {
        default: {
            Logger log = FupController.log;
            return "endWrite:" + (enabled);
        }
        case 0: return "startSession: " + (enabled);
        case 1: return "doStartSession: " + (enabled);
        }
    }
}
