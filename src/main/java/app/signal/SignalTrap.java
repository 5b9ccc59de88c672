/*
 * Implements sun.misc SignalHandler with an empty handle method, so any signal routed to it has no
 * effect.
 */
package app.signal;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {

    // Signals are ignored.
    @Override
    public void handle(Signal sig) {
    }
}
