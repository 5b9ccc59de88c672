/*
 * Click handler for the ComfoCool schedule detail fragment whose action is fixed by the type
 * value: type 0 saves the schedule and any other type goes back.
 */
package ui.listeners;

import android.view.View;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;

import app.milevex.ScheduleController;

public final class ComfoCoolDetailClickListener implements View.OnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;
    public final int type;

    @Override
    public final void onClick(final View view) {
        int type = this.type;
        SchedulerComfoCoolDetailFragment fragment = this.fragment;
        // The switch runs on every click, but type is final, so a given instance always performs
        // the same action.
        switch(type){
            default:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                fragment.goBack();
            }break;
            case 0:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                fragment.saveSchedule();
            }break;
        }
    }


    public ComfoCoolDetailClickListener(final SchedulerComfoCoolDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
