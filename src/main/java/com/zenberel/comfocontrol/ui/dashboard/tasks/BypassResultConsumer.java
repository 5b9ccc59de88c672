/*
 * Handles two kinds of values for BypassTaskFragment, chosen by kind. Status updates arrive as a
 * pair of fan mode and duration and redraw the mode rows; any kind other than 0 and 1 takes this
 * path. Picked boost durations start a bypass timer on the current unit: with kind 0 the timer
 * opens the bypass (FULL), and with kind 1 it disables it (NONE). The casts are unchecked, so each
 * instance must be subscribed only to a stream of the matching type.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

import app.callbacks.VentilationControl;

import ui.tasks.listeners.BypassClickHandler;

import app.injection.Duration;

import app.milevex.ScheduleController;

import app.util.ResourceResolver;

public class BypassResultConsumer implements Consumer {
    public final BypassTaskFragment fragment;
    public final int kind;

    public BypassResultConsumer(BypassTaskFragment target, int i) {
        this.kind = i;
        fragment = target;
    }

    @Override
    public void accept(Object value) {
        int i = this.kind;
        switch (i) {
            default:
                Pair<ScheduleController.FanMode, Duration> result = ((Pair<ScheduleController.FanMode, Duration>) value);

                int minValue = BypassTaskFragment.DEFAULT_INDEX;
                // AUTO shows the auto check mark and clears both duration texts; a mode not listed
                // here leaves the view as it was.
                switch (result.getValue0()) {
                    case AUTO:
                        fragment.mode = BypassTaskFragment.BypassMode.AUTO;
                        fragment.setVisible(false, false);

                        fragment.autoCheck.setVisibility(View.VISIBLE);
                        fragment.openValue.setText("");
                        fragment.disableValue.setText("");
                        break;
                    case NONE:
                        fragment.setVisible(false, null);
                        fragment.mode = BypassTaskFragment.BypassMode.DISABLE;

                        fragment.autoCheck.setVisibility(View.GONE);
                        fragment.openValue.setText("");

                        // The duration text is refreshed only if the disable value view was
                        // already visible before this update. The view is made visible afterwards
                        // either way, so an update that first reveals it keeps its previous text.
                        if (fragment.disableValue.getVisibility() == View.VISIBLE) {
                            fragment.disableValue.setText(ResourceResolver.resolveString(result.getValue1().toMessage(), fragment.getContext()));
                        }
                        fragment.disableValue.setVisibility(View.VISIBLE);

                        break;
                    case FULL:
                        fragment.setVisible(null, false);
                        fragment.mode = BypassTaskFragment.BypassMode.OPEN;

                        fragment.autoCheck.setVisibility(View.GONE);

                        // Same rule as the disable row: the text is refreshed only when the open
                        // value view was already showing.
                        if (fragment.openValue.getVisibility() == View.VISIBLE) {
                            fragment.openValue.setText(ResourceResolver.resolveString(result.getValue1().toMessage(), fragment.getContext()));
                        }
                        fragment.openValue.setVisibility(View.VISIBLE);

                        fragment.disableValue.setText("");
                        break;
                }
                return;
            case 1:
                ScheduleController.BoostDuration result1 = ((ScheduleController.BoostDuration) value);

                int minValue1 = BypassTaskFragment.DEFAULT_INDEX;

                // With no current unit the picked duration is discarded and no timer request is
                // sent.
                VentilationControl unitData = fragment.getCurrentUnitData();
                if (unitData != null) {
                    // The timer length is the picked duration in seconds, with FanMode.NONE and
                    // BypassClickHandler kind 4 as the callback.
                    unitData.bypassChannel.enableTimer(ScheduleController.FanModeTimerKind.TIMER, result1.secondsValue().seconds, ScheduleController.FanMode.NONE, new BypassClickHandler(this.fragment, 4));
                }

                break;

            case 0:
                ScheduleController.BoostDuration result0 = ((ScheduleController.BoostDuration) value);

                int minValue0 = BypassTaskFragment.DEFAULT_INDEX;

                VentilationControl unitData0 = fragment.getCurrentUnitData();
                if (unitData0 != null) {
                    // Same request with FanMode.FULL and callback kind 5, which opens the bypass
                    // instead.
                    unitData0.bypassChannel.enableTimer(ScheduleController.FanModeTimerKind.TIMER, result0.secondsValue().seconds, ScheduleController.FanMode.FULL, new BypassClickHandler(this.fragment, 5));
                }
                break;

        }
    }

}
