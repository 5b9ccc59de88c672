/*
 * Supplies a log message naming the instant of a timer update, with the same text for every kind.
 */
package app.callbacks;

import java.util.function.Supplier;

import org.threeten.bp.Instant;

// Builds the log message for a timer update.
public final class TimerUpdateSupplier implements Supplier {

	public final int kind;
	public final Instant instant;

	public TimerUpdateSupplier(Instant instant, int kind) {
		this.kind = kind;
		this.instant = instant;
	}

	@Override
	public final Object get() {
        int kind = this.kind;
        Instant instant = this.instant;
        switch(kind) {
            case 0: 
                // String.valueOf renders a null instant as the word null instead of throwing.
                return "Update timers " + String.valueOf(instant);
            default:
                return "Update timers " + String.valueOf(instant);
        }
	}
}
