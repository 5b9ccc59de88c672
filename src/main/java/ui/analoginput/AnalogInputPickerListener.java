/*
 * Pushes the value picked in a number picker into the settings fragment's function or priority
 * processor. Index 0 chooses function and any other index chooses priority.
 */
package ui.analoginput;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;

import app.milevex.AnalogInputNode.AnalogInputFunction;
import app.milevex.AnalogInputNode.AnalogInputPriority;

// Forwards the picked analog input function or priority, selected by index.
public final class AnalogInputPickerListener implements NumberPicker.OnValueChangeListener {

	public final int index;
	public final AnalogInputSettingsFragment settingsFragment;

	public AnalogInputPickerListener(AnalogInputSettingsFragment fragment, int index) {
		this.index = index;
		this.settingsFragment = fragment;
	}

	@Override
	public final void onValueChange(NumberPicker field, int oldInt, int newInt) {
        int i = index;
        AnalogInputSettingsFragment f = settingsFragment;
        switch(i) {
            case 0: 
                // newInt indexes pickerValues directly, so the picker's range must stay within the
                // array length or this throws ArrayIndexOutOfBoundsException.
                f.functionProcessor.onNext(AnalogInputFunction.pickerValues[newInt]);
                break;
            default:
                // The priority path uses the same position-to-array rule with its own
                // pickerValues.
                f.priorityProcessor.onNext(AnalogInputPriority.pickerValues[newInt]);
                break;
        }
	}
}
