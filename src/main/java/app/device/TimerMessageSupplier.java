/*
 * Produces a node-lost, firmware-reset, timer or schedule log message from one int, with kind
 * picking the text. The string is built only when get() is called.
 */
package app.device;

import java.util.function.Supplier;

/**
 * A supplier for lazy evaluation of log messages.
 * */
public final class TimerMessageSupplier implements Supplier {

    public final int kind;
    public final int timerId;
    public TimerMessageSupplier(int timerId, int j) {
        this.kind = j;
        this.timerId = timerId;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 0:
                return "nodeLost:" + timerId;
            case 1:
                return "FupReset failed: " + timerId;
            case 2:
                return "TIMER " + timerId + " running but not enabled, get it";
            case 3:
                return "TIMER " + timerId + " not running but enabled, get it";
            case 4:
                return "SCHEDULE entry " + timerId + " active but not enabled, get it";
            case 5:
                return "SCHEDULE entry " + timerId + " inactive but enabled, get it";
            case 6:
                return "TIMER " + timerId + " update with new timer-value";
            default:
                // Any kind outside 0 to 6 prints the number plus one, so timerId 3 appears as
                // TIMER 4, while kind 6 prints it unchanged.
                return "TIMER " + (timerId + 1) + " update with new timer-value";
        }
    }
}
