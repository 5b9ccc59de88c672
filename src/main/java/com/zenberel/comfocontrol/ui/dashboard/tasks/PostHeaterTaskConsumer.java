/*
 * Turns stream values into post-heater actions and screen updates for PostHeaterTaskFragment, with
 * one instance per stream and the kind field choosing what accept does. Kinds 0, 1 and 2 take a
 * BoostDuration and start a TIMER on the current unit's h23ModeChannel for OFF, HEAT or COMFORT,
 * handing over a PostHeaterHandler built with its own code. Every other kind takes a Quartet of
 * mode, hide flag, duration and time, and redraws the three mode value labels and the scheduler
 * check. It reads and writes the fragment's views, so accept must run on the thread that may touch
 * those views.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.util.Log;
import android.view.View;

import ui.tasks.listeners.PostHeaterHandler;

import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import app.milevex.ScheduleController.BoostDuration;
import app.milevex.ScheduleController.H23Mode;
import app.milevex.ScheduleController.ScheduleTimerKind;

import org.javatuples.Quartet;
import org.threeten.bp.Instant;

import app.injection.Duration;

import app.callbacks.VentilationControl;

public final class PostHeaterTaskConsumer implements Consumer {

    public final PostHeaterTaskFragment fragment;
    /**
     * Selects the branch in accept and so fixes which payload type each emission must carry; a
     * mismatch fails with ClassCastException at the cast.
     */
    public final int kind;

    public PostHeaterTaskConsumer(PostHeaterTaskFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        VentilationControl control;
        switch (kind) {
        case 0:
            {
                BoostDuration boostDuration = (BoostDuration) object;
                // With no current unit data the emission is dropped: no timer is started and
                // nothing is shown.
                control = fragment.getCurrentUnitData();
                if (control != null) {
                    // Example: kind 0 with a duration of 3600 seconds asks for OFF for 3600
                    // seconds; kinds 1 and 2 make the same call with HEAT and COMFORT and handler
                    // codes 7 and 6.
                    control.h23ModeChannel.enableTimer(ScheduleTimerKind.TIMER, boostDuration.secondsValue().seconds,
                            H23Mode.OFF, new PostHeaterHandler(fragment, 5));
                }
            }
            return;
        case 1:
            {
                BoostDuration boostDuration = (BoostDuration) object;
                control = fragment.getCurrentUnitData();
                if (control != null) {
                    control.h23ModeChannel.enableTimer(ScheduleTimerKind.TIMER, boostDuration.secondsValue().seconds,
                            H23Mode.HEAT, new PostHeaterHandler(fragment, 7));
                }
            }
            return;
        case 2:
            {
                BoostDuration boostDuration = (BoostDuration) object;
                control = fragment.getCurrentUnitData();
                if (control != null) {
                    control.h23ModeChannel.enableTimer(ScheduleTimerKind.TIMER, boostDuration.secondsValue().seconds,
                            H23Mode.COMFORT, new PostHeaterHandler(fragment, 6));
                }
            }
            return;
        default:
            {
                Quartet<H23Mode, Boolean, Duration, Instant> updateData = (Quartet<H23Mode, Boolean, Duration, Instant>) object;
                H23Mode mode = updateData.getValue0();
                // Auto-unboxing means a null flag in the tuple throws NullPointerException here.
                boolean hideSchedulerCheck = updateData.getValue1();
                Duration duration = updateData.getValue2();
                // All three labels are cleared first so a mode change leaves no stale duration on
                // the previous mode; with a null mode all three stay empty.
                fragment.offValueView.setText("");
                fragment.heatValueView.setText("");
                fragment.comfortValueView.setText("");
                if (mode != null) {
                    Log.d("POSTHEATER", "mode = " + mode.description());
                    // Only the active mode shows its remaining duration
                    switch (mode) {
                    case OFF:
                        // duration is only dereferenced in these three cases, so it may be null
                        // only when mode is null or another value.
                        fragment.offValueView.setText(ResourceResolver.resolveString(duration.toMessage(), fragment.getContext()));
                        break;
                    case HEAT:
                        fragment.heatValueView.setText(ResourceResolver.resolveString(duration.toMessage(), fragment.getContext()));
                        break;
                    case COMFORT:
                        fragment.comfortValueView.setText(ResourceResolver.resolveString(duration.toMessage(), fragment.getContext()));
                        break;
                    default:
                        break;
                    }
                }
                // Visibility follows the flag alone, whatever the mode is.
                if (hideSchedulerCheck) {
                    fragment.schedulerCheck.setVisibility(View.GONE);
                } else {
                    fragment.schedulerCheck.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
