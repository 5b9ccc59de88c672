package ui.listeners;

import android.view.View;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;

/**
 * One listener class serves two buttons. Kind 0 handles an item click, and every other kind saves
 * the schedule.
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
                this.fragment.handleItemClick();
                return;
            default:
                this.fragment.saveSchedule();
                return;
        }
    }
}
