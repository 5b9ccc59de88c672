package ui.listeners;

import android.view.View;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;

/**
 * One listener class serves two buttons. Kind 0 (the save button) saves the schedule, and every
 * other kind (the back button) goes back.
 */
public final class SchedulerDetailClickListener implements View.OnClickListener {
    public final int kind;
    public final SchedulerVentilationDetailFragment fragment;

    public SchedulerDetailClickListener(SchedulerVentilationDetailFragment paramFragment, int paramKind) {
        this.kind = paramKind;
        this.fragment = paramFragment;
    }

    @Override
    public final void onClick(View paramView) {
        switch (this.kind) {
            case 0:
                this.fragment.saveSchedule();
                return;
            default:
                this.fragment.goBack();
                return;
        }
    }
}
