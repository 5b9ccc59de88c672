/*
 * Forwards changes from ComfoHoodTaskFragment's hours and minutes pickers into its pickerProcessor
 * as one (hours, minutes) pair, reading the other picker so each emission carries both parts.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.widget.NumberPicker;

import androidx.core.util.Pair;

public class ComfoHoodPickerListener implements NumberPicker.OnValueChangeListener {
    public final int kind;
    public final ComfoHoodTaskFragment fragment;

    public ComfoHoodPickerListener(ComfoHoodTaskFragment target, int i) {
        this.kind = i;
        this.fragment = target;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Changes made while pickerProcessor is null are dropped, not queued.
        if (fragment.pickerProcessor == null) {
            return;
        }
        // Kind 0 marks the hours picker, so newVal is the hours; any other kind takes newVal as
        // minutes.
        switch (this.kind) {
            case 0:
                int minutesValue = fragment.numberPickerMinutes.getValue();

                fragment.pickerProcessor.onNext(new Pair<>(newVal, minutesValue));
                break;
            default:
                int hoursValue = fragment.numberPickerHours.getValue();

                fragment.pickerProcessor.onNext(new Pair<>(hoursValue, newVal));
                break;
        }
    }

}
