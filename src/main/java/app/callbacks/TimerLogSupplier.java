/*
 * Supplies the text of a schedule timer log line: kind 0 gives the START message, any other kind
 * the STOP message, each passed together with the controller's pending timer.
 */
package app.callbacks;

import java.util.function.Supplier;

public final class TimerLogSupplier implements Supplier {
    public final int kind;
    public TimerLogSupplier(VentilationControl controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                // pendingTimer is read when get is called, not when the supplier is built, so the
                // message shows its value at logging time.
                return android.support.v4.media.b.q("SCHEDULE TIMER STOP ", this.controller.pendingTimer);
            }
            case 0: 
        }
        return android.support.v4.media.b.q("SCHEDULE TIMER START ", this.controller.pendingTimer);
    }

    public final VentilationControl controller;
}
