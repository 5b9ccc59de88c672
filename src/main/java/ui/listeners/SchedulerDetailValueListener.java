/*
 * Sends number-picker changes to the schedule detail fragment: kind 0 sets the day and any other
 * kind the fan preset, each looked up in its own pickerValues table.
 */
package ui.listeners;

import android.widget.NumberPicker;

import app.milevex.ScheduleController;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;

public final class SchedulerDetailValueListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final SchedulerVentilationDetailFragment fragment;

    public SchedulerDetailValueListener(SchedulerVentilationDetailFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2) {
        // The new picker index selects the matching entry of the value table.
        switch (this.kind) {
            // The old value is ignored, and the picker's range must stay within the table's
            // length, or the lookup throws ArrayIndexOutOfBoundsException.
            case 0:
                this.fragment.setDay(ScheduleController.ScheduleDay.pickerValues[paramInt2]);
                return;
            default:
                this.fragment.setPreset(ScheduleController.FanPreset.pickerValues[paramInt2]);
                return;
        }
    }
}
