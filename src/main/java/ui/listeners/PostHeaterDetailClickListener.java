/*
 * Click handler for the post-heater schedule detail fragment whose action is fixed by the type
 * value: type 0 saves the schedule and any other type goes back.
 */
package ui.listeners;

import android.view.View;

import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerPostHeaterDetailFragment;

import app.milevex.ScheduleController;

public final class PostHeaterDetailClickListener implements View.OnClickListener {
    public final SchedulerPostHeaterDetailFragment fragment;
    public final int type;

    @Override
    public final void onClick(final View view) {
        int type = this.type;
        SchedulerPostHeaterDetailFragment fragment = this.fragment;
        // The switch runs on every click, but type is final, so a given instance always performs
        // the same action.
        switch(type){
            default:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerPostHeaterDetailFragment.DEFAULT_DAY;
                fragment.goBack();
            }break;
            case 0:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerPostHeaterDetailFragment.DEFAULT_DAY;
                fragment.saveSchedule();
            }break;
        }
    }


    public PostHeaterDetailClickListener(final SchedulerPostHeaterDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
