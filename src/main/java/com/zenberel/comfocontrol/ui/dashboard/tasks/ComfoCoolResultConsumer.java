/*
 * Handles ComfoCool values for ComfoCoolTaskFragment, chosen by kind. Kind 0 takes a picked boost
 * duration and starts a timer on the unit's ComfoCool off channel. Any other kind takes a status
 * quartet and redraws the mode rows. Only the quartet's second flag and its duration affect the
 * view.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import io.reactivex.functions.Consumer;

import org.javatuples.Quartet;
import org.threeten.bp.Instant;

import app.callbacks.VentilationControl;

import ui.tasks.listeners.ComfoCoolHandler;

import app.injection.Duration;

import app.milevex.ScheduleController;

import app.util.ResourceResolver;

public class ComfoCoolResultConsumer implements Consumer {
    public final ComfoCoolTaskFragment fragment;
    public final int kind;

    public ComfoCoolResultConsumer(ComfoCoolTaskFragment target, int i) {
        this.kind = i;
        fragment = target;
    }

    @Override
    public void accept(Object value) {
        int i = this.kind;
        switch (i) {
            default:
                Quartet<Boolean, Boolean, Duration, Instant> scheduleControllerComfoCoolModeDurationPair = ((Quartet<Boolean, Boolean, Duration, Instant>) value);

                int minValue0 = ComfoCoolTaskFragment.DEFAULT_INDEX;

                boolean turnedOn = scheduleControllerComfoCoolModeDurationPair.getValue0();
                boolean turnedOff = scheduleControllerComfoCoolModeDurationPair.getValue1();
                Duration duration = scheduleControllerComfoCoolModeDurationPair.getValue2();
                Instant instant = scheduleControllerComfoCoolModeDurationPair.getValue3();

                // When the off flag is set, the mode becomes OFF, the auto check is hidden and the
                // duration text shows the duration's resolved message. Otherwise the off picker is
                // hidden, AUTO is checked and the duration text is cleared.
                if (turnedOff) {
                    fragment.mode = ComfoCoolTaskFragment.ComfoCoolMode.OFF;
                    fragment.autoCheck.setVisibility(View.GONE);
                    fragment.durationValueView.setText(ResourceResolver.resolveString(duration.toMessage(), fragment.getContext()));
                } else {
                    fragment.offPicker.setVisibility(View.GONE);

                    fragment.mode = ComfoCoolTaskFragment.ComfoCoolMode.AUTO;
                    fragment.autoCheck.setVisibility(View.VISIBLE);
                    fragment.durationValueView.setText("");
                }
                break;
            case 0:
                ScheduleController.BoostDuration result = ((ScheduleController.BoostDuration) value);

                int minValue = ComfoCoolTaskFragment.DEFAULT_INDEX;

                // Without a current unit nothing is sent.
                VentilationControl unitData = fragment.getCurrentUnitData();
                if (unitData != null)
                    unitData.comfoCoolOffChannel.enableTimer(ScheduleController.ValveTimerKind.TIMER, result.secondsValue().seconds, ScheduleController.ComfoCoolMode.AUTO, new ComfoCoolHandler(fragment, 3));
                break;
        }
    }

}
