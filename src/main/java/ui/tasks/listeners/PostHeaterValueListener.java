/*
 * Routes post-heater picker changes to one of three fragment processors chosen by kind: 0 to
 * modeProcessor, 1 to heatProcessor, any other kind to comfortProcessor. Each receives the
 * postheatervalues() entry at the picker's new index.
 */
package ui.tasks.listeners;

import android.widget.NumberPicker;

import app.milevex.ScheduleController;
import com.zenberel.comfocontrol.ui.dashboard.tasks.PostHeaterTaskFragment;

public final class PostHeaterValueListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final PostHeaterTaskFragment fragment;

    public PostHeaterValueListener(PostHeaterTaskFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // If any of the three processors is null, the change is dropped, even for a kind whose own
        // processor is set.
        if (this.fragment.modeProcessor == null || this.fragment.heatProcessor == null || this.fragment.comfortProcessor == null) {
            return;
        }
        switch (this.kind) {
            case 0:
                this.fragment.modeProcessor.onNext(ScheduleController.BoostDuration.postheatervalues()[newVal]);
                return;
            case 1:
                this.fragment.heatProcessor.onNext(ScheduleController.BoostDuration.postheatervalues()[newVal]);
                return;
            default:
                this.fragment.comfortProcessor.onNext(ScheduleController.BoostDuration.postheatervalues()[newVal]);
                return;
        }
    }
}
