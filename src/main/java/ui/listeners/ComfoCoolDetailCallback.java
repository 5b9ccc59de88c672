/*
 * Serves the ComfoCool schedule detail fragment in two roles chosen by the type value given at
 * construction. As a Callback, onResult sends the fragment back on success. As a Function, apply
 * turns a day or a ComfoCool mode into display text through ResourceResolver and the fragment's
 * context.
 */
package ui.listeners;

import androidx.fragment.app.Fragment;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerComfoCoolDetailFragment;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import app.util.ResourceResolver;

public final class ComfoCoolDetailCallback implements Callback, Function {
    public final SchedulerComfoCoolDetailFragment fragment;
    /**
     * Selects the branch in both methods; apply treats type 2 as a day and every other type as a
     * mode.
     */
    public final int type;

    @Override
    public final void onResult(final boolean success) {
        final int type = this.type;
        final SchedulerComfoCoolDetailFragment fragment = this.fragment;
        // Types 0, 1 and any other value behave the same: success calls goBack, while failure only
        // calls getClass on the fragment, which throws if it is null and otherwise has no effect.
        switch(type){
            default:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                if (success) {
                    fragment.goBack();
                    break;
                }
                fragment.getClass();
            }break;
            case 0:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                if (success) {
                    fragment.goBack();
                    break;
                }
                fragment.getClass();
            }break;
            case 1:{
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                if (success) {
                    fragment.goBack();
                    break;
                }
                fragment.getClass();
            }break;
        }
    }

    @Override
    public final Object apply(final Object o) {
        final int type = this.type;
        final Fragment fragment = this.fragment;
        // The input is cast by type, so passing a mode to a type-2 instance, or a day to any other
        // instance, throws ClassCastException.
        switch(type){
            default:{
                final ScheduleController.ComfoCoolMode mode = (ScheduleController.ComfoCoolMode) o;
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                return ResourceResolver.resolveString(mode.description(), fragment.getContext());
            }
            case 2:{
                final ScheduleController.ScheduleDay day = (ScheduleController.ScheduleDay) o;
                final ScheduleController.ScheduleDay defaultDay = SchedulerComfoCoolDetailFragment.defaultDay;
                return ResourceResolver.resolveString(day.description(), fragment.getContext());
            }
        }
    }


    public ComfoCoolDetailCallback(final SchedulerComfoCoolDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
