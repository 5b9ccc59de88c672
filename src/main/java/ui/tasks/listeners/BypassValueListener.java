/*
 * Pushes bypass picker choices into the fragment's processors as the BoostDuration at the picker's
 * new index in bypassvalues(): kind 0 feeds applyProcessor, any other kind disableApplyProcessor.
 */
package ui.tasks.listeners;

import android.widget.NumberPicker;

import app.milevex.ScheduleController;
import com.zenberel.comfocontrol.ui.dashboard.tasks.BypassTaskFragment;

public final class BypassValueListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final BypassTaskFragment fragment;

    public BypassValueListener(BypassTaskFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onValueChange(NumberPicker paramNumberPicker, int paramInt1, int paramInt2) {
        switch (this.kind) {
            case 0:
                // The old value is unused, and the picker range must fit bypassvalues(); e.g.
                // index 0 sends its first entry.
                this.fragment.applyProcessor.onNext(ScheduleController.BoostDuration.bypassvalues()[paramInt2]);
                return;
            default:
                this.fragment.disableApplyProcessor.onNext(ScheduleController.BoostDuration.bypassvalues()[paramInt2]);
                return;
        }
    }
}
