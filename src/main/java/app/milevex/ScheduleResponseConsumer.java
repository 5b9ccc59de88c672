/*
 * Reacts to three kinds of ScheduleController updates, chosen by the mode given at construction.
 * Mode 0 takes a schedule enable bitmask and re-fetches each schedule entry whose cached flag
 * disagrees with its bit. Mode 1 takes a duration in seconds and sets the start and end time of
 * the timer named by the current mode level. Any other mode takes a list snapshot, rebuilds
 * pendingEntries from it and publishes whether fewer than nine entries remain.
 */
package app.milevex;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.threeten.bp.Instant;

import app.device.TimerMessageSupplier;
import app.firmwareupdate.CallbackDispatcher;
import app.firmwareupdate.VersionComparator;
import gateway.DebugMessageSupplier;
import app.injection.LogHelper;
import app.observable.ObservableList;

public final class ScheduleResponseConsumer implements Consumer {
    public final int mode;
    public final ScheduleController device;

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                Optional optional = (Optional) obj;
                if (optional.isPresent()) {
                    // Bit i of the mask tells whether schedule entry i is enabled
                    for (int i = 1; i < 10; i++) {
                        // Entries are looked up by the schedule number itself, not i - 1, so
                        // scheduleEntries needs at least ten items and item 0 is never checked.
                        // Only a mismatch sends GETSCHEDULEENTRY, with the entry number as its
                        // single payload byte.
                        ScheduleController.ScheduleEntry scheduleEntry = (ScheduleController.ScheduleEntry) this.device.scheduleEntries.get(i);
                        int intValue = ((Integer) optional.get()).intValue() & (1 << i);
                        Logger logger = this.device.log;
                        if (intValue > 0) {
                            if (!scheduleEntry.enabled) {
                                LogHelper.debug(logger, new TimerMessageSupplier(i, 4));
                                this.device.sendCommandWithData(ScheduleController.ProtocolCommand.GETSCHEDULEENTRY, new byte[]{(byte) i}, new RfResponseCallback(this.device, i, null, 1));
                            }
                        } else if (scheduleEntry.enabled) {
                            LogHelper.debug(logger, new TimerMessageSupplier(i, 5));
                            this.device.sendCommandWithData(ScheduleController.ProtocolCommand.GETSCHEDULEENTRY, new byte[]{(byte) i}, new RfResponseCallback(this.device, i, null, 1));
                        }
                    }
                }
                return;
            }
            case 1: {
                Optional optional = (Optional) obj;
                if (optional.isPresent()) {
                    // The mode level relay holds an Optional; an empty one, or a level of 0 or
                    // less, leaves all timers untouched.
                    Integer num = (Integer) ((Optional) this.device.getModeLevel().getRelay().getValue()).orElse(null);
                    if (num != null && num.intValue() > 0) {
                        // Levels count from 1, so level 2 selects timerEntries item 1; a level
                        // past the end of the list is ignored.
                        Integer timerIndex = num.intValue() - 1;
                        int intValue = timerIndex;
                        ArrayList timerEntries = this.device.timerEntries;
                        if (intValue < timerEntries.size()) {
                            LogHelper.debug(this.device.log, new DebugMessageSupplier(timerIndex, optional, 8));
                            ScheduleController.TimerEntry timerEntry = (ScheduleController.TimerEntry) timerEntries.get(intValue);
                            int seconds = (Integer) optional.get();
                            // Disabled timers keep their old times. Example: seconds 600 on an
                            // enabled entry sets startTime to now and pushes now plus ten minutes
                            // to endTime.
                            if ((Boolean) timerEntry.enabled.getValue()) {
                                Instant startTime = timerEntry.startTime = Instant.now();
                                BehaviorRelay endTime = timerEntry.endTime;
                                // -1 means the timer runs without end
                                if (seconds == -1) {
                                    endTime.accept(Optional.of(Instant.MAX));
                                } else {
                                    endTime.accept(Optional.of(startTime.plusSeconds(seconds)));
                                }
                            }
                        }
                    }
                }
                return;
            }
            default: {
                ObservableList.ListSnapshot listSnapshot = (ObservableList.ListSnapshot) obj;
                Instant.now();
                // The first snapshot item is dropped before filtering and sorting, and the result
                // is collected into a new list.
                List list = (List) Stream.of(listSnapshot.items).skip(1L).filter(new CallbackDispatcher(8)).sorted(new VersionComparator(1)).collect(Collectors.toList());
                ObservableList pendingEntries = this.device.pendingEntries;
                pendingEntries.setItems(list);
                // Example: eight remaining entries push true to readyRelay, while nine or more
                // push false.
                Boolean ready = pendingEntries.size() < 9;
                this.device.readyRelay.accept(ready);
                return;
            }
        }
    }

    public ScheduleResponseConsumer(ScheduleController scheduleController, int i) {
        this.mode = i;
        this.device = scheduleController;
    }
}
