/*
 * Serves the ventilation schedule detail fragment in two roles chosen by type. As a Callback,
 * onResult goes back on success for every type, and the default branch also logs the outcome under
 * the tag Scheduler. As a Function, apply renders a day (type 2) or a fan preset (any other type)
 * as display text through ResourceResolver and the fragment's context.
 */
package ui.listeners;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerVentilationDetailFragment;

import app.milevex.ScheduleController;
import app.protocol2.Callback;
import app.util.ResourceResolver;

public final class VentilationDetailCallback implements Callback, Function {
    public final SchedulerVentilationDetailFragment fragment;
    public final int type;

    @Override
    public final void onResult(final boolean success) {
        final int type = this.type;
        final SchedulerVentilationDetailFragment fragment = this.fragment;
        switch (type) {
            // The default branch, covering every type except 0 and 1, logs an OK line before going
            // back and a NOK line on failure; types 0 and 1 log nothing.
            default: {
                final ScheduleController.ScheduleDay defaultDay = SchedulerVentilationDetailFragment.defaultDayValue;
                if (success) {
                    Log.d("Scheduler", "DELETE OK: addScheduleEntry");
                    fragment.goBack();
                    break;
                } else {
                    Log.d("Scheduler", "DELETE NOK: addScheduleEntry");
                    break;
                }
            }
            case 1: {
                final ScheduleController.ScheduleDay defaultDay = SchedulerVentilationDetailFragment.defaultDayValue;
                if (success) {
                    fragment.goBack();
                    break;
                }
                // On failure, types 0 and 1 only call getClass, which throws when the fragment is
                // null and otherwise has no effect.
                fragment.getClass();
                break;
            }
            case 0: {
                final ScheduleController.ScheduleDay defaultDay = SchedulerVentilationDetailFragment.defaultDayValue;
                if (success) {
                    fragment.goBack();
                    break;
                }
                fragment.getClass();
                break;
            }
        }
    }

    @Override
    public final Object apply(final Object o) {
        final int type = this.type;
        final Fragment fragment = this.fragment;
        // The input is cast by type, so a day passed to an instance of any type other than 2, or a
        // fan preset passed to a type-2 instance, throws ClassCastException.
        switch (type) {
            default: {
                final ScheduleController.FanPreset preset = (ScheduleController.FanPreset) o;
                final ScheduleController.ScheduleDay defaultDay = SchedulerVentilationDetailFragment.defaultDayValue;
                return ResourceResolver.resolveString(preset.description(), fragment.getContext());
            }
            case 2: {
                final ScheduleController.ScheduleDay day = (ScheduleController.ScheduleDay) o;
                final ScheduleController.ScheduleDay defaultDay = SchedulerVentilationDetailFragment.defaultDayValue;
                return ResourceResolver.resolveString(day.description(), fragment.getContext());
            }
        }
    }


    public VentilationDetailCallback(final SchedulerVentilationDetailFragment fragment, int type) {
        super();
        this.type = type;
        this.fragment = fragment;
    }
}
