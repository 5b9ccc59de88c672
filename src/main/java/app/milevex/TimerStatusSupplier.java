/*
 * Builds a one-line debug text about a timer being enabled, only when get is called, from the
 * index, duration, value and TimerEntry captured at construction.
 */
package app.milevex;

import java.util.function.Supplier;

import app.protocol2.RawValued;

public final class TimerStatusSupplier implements Supplier {
    public final RawValued index;
    public final int durationSeconds;
    public final RawValued value;
    public final ScheduleController.TimerEntry state;

    public TimerStatusSupplier(RawValued rawValued, int i, RawValued rawValued2, ScheduleController.TimerEntry timerEntry) {
        this.index = rawValued;
        this.durationSeconds = i;
        this.value = rawValued2;
        this.state = timerEntry;
    }

    @Override
    public final Object get() {
        // Parts are rendered when get runs, so the TimerEntry is read at that moment, not at
        // construction.
        return new StringBuilder().append("TIMER ").append(this.index).append(": enable with duration: ").append(this.durationSeconds).append(", value: ").append(this.value).append(", endTime: ").append(this.state.endTime).toString();
    }
}
