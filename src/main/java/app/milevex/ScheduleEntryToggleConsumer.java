/*
 * Compares an enable bitmask against the cached timer entries of a ScheduleController. It
 * re-requests each timer whose cached enabled state disagrees with its bit, and ignores an empty
 * Optional.
 */
package app.milevex;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.slf4j.Logger;

import app.device.TimerMessageSupplier;
import app.injection.LogHelper;

public final class ScheduleEntryToggleConsumer implements Consumer {
    public final ScheduleController device;
    public final int timerCount;

    public ScheduleEntryToggleConsumer(ScheduleController scheduleController, int i) {
        this.device = scheduleController;
        this.timerCount = i;
    }

    @Override
    public final void accept(Object obj) {
        Optional optional = (Optional) obj;
        if (optional.isPresent()) {
            // Bit i of the mask tells whether timer i is enabled
            for (int i = 1; i <= this.timerCount; i++) {
                // Timer numbers start at 1 while the list is 0-based, so timerEntries needs at
                // least timerCount items. Example: mask 6 has bit values 2 and 4 set, so timers 1
                // and 2 count as enabled and timer 3 (value 8) as disabled. Bit value 1 is never
                // read, and only a mismatch leads to requestTimerEntry.
                ScheduleController.TimerEntry timerEntry = (ScheduleController.TimerEntry) this.device.timerEntries.get(i - 1);
                int intValue = ((Integer) optional.get()).intValue() & (1 << i);
                Logger logger = this.device.log;
                if (intValue > 0) {
                    if (!((Boolean) timerEntry.enabled.getValue()).booleanValue()) {
                        LogHelper.debug(logger, new TimerMessageSupplier(i, 2));
                        this.device.requestTimerEntry(i, null);
                    }
                } else if (((Boolean) timerEntry.enabled.getValue()).booleanValue()) {
                    LogHelper.debug(logger, new TimerMessageSupplier(i, 3));
                    this.device.requestTimerEntry(i, null);
                }
            }
        }
    }
}
