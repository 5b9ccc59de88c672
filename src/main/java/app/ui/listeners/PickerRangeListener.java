/*
 * Links two NumberPickers. When the watched picker's value changes, the stored picker either gets
 * its labels, a maximum of 6 and the stored starting value, or collapses to a single "-" entry.
 */
package app.ui.listeners;

import android.widget.NumberPicker;

public final class PickerRangeListener implements NumberPicker.OnValueChangeListener {

    public final NumberPicker picker;
    public final String[] displayedValues;
    public final int pickerValue;

    public PickerRangeListener(NumberPicker picker, String[] displayedValues, int pickerValue) {
        this.picker = picker;
        this.displayedValues = displayedValues;
        this.pickerValue = pickerValue;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // Only value 1 enables the second picker, and every other value collapses it.
        if (newVal == 1) {
            // The labels are set before the maximum is raised because NumberPicker rejects a
            // displayed-values array shorter than its range.
            picker.setDisplayedValues(displayedValues);
            picker.setMaxValue(6);
            picker.setValue(pickerValue);
            picker.setWrapSelectorWheel(false);
        } else {
            // The maximum is dropped before the one-entry array is set, for the same range rule.
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{"-"});
        }
    }

}
