/*
 * Forwards changes from BoostTaskFragment's hours and minutes pickers into its durationSubject as
 * one (hours, minutes) pair, reading the other picker's current value so each emission carries
 * both parts.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.widget.NumberPicker;

import androidx.core.util.Pair;

public class BoostPickerListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final BoostTaskFragment fragment;

    public BoostPickerListener(BoostTaskFragment target, int i) {
        this.kind = i;
        this.fragment = target;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Changes made while durationSubject is null are dropped, not queued.
        if (fragment.durationSubject == null) {
            return;
        }
        // Kind 0 means this listener sits on the hours picker, so newVal is the hours; any other
        // kind takes newVal as minutes.
        switch (this.kind) {
            case 0:
                int minutesValue = fragment.numberPickerMinutes.getValue();

                fragment.durationSubject.onNext(new Pair<>(newVal, minutesValue));
                break;
            default:
                int hoursValue = fragment.numberPickerHours.getValue();

                fragment.durationSubject.onNext(new Pair<>(hoursValue, newVal));
                break;
        }
    }

}
