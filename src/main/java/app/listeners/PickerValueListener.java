/*
 * Forwards NumberPicker changes from the units screen into the fragment's processors. The new
 * picker value is used as an index into a pickerValues array.
 */
package app.listeners;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.advanced.configuration.UnitsDetailFragment;

import app.milevex.VentilationConfig;
import app.domain.TemperatureUnit;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {

    public final UnitsDetailFragment mFragment;
    public final int mMode;

    public PickerValueListener(UnitsDetailFragment fragment, int mode) {
        this.mFragment = fragment;
        this.mMode = mode;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int old, int value) {
        // Mode 0 feeds the temperature unit. Any other mode feeds the flow unit.
        switch (this.mMode) {
            case 0:
                // The picker value must stay within the bounds of pickerValues, or the lookup
                // throws ArrayIndexOutOfBoundsException.
                mFragment.temperatureProcessor.onNext(TemperatureUnit.pickerValues[value]);
                return;
            default:
                mFragment.flowProcessor.onNext(VentilationConfig.FlowUnit.pickerValues[value]);
                return;
        }
    }
}
