/*
 * Relays a number picker change to one of the detail fragment's change subjects. The index fixed
 * at construction chooses which picker this listener serves.
 */
package ui.analoginput;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailFragment;

// Forwards the picked value of the analog detail picker selected by index.
public final class AnalogDetailPickerListener implements NumberPicker.OnValueChangeListener {

	public final int index;
	public final AnalogDetailFragment detailFragment;

	public AnalogDetailPickerListener(AnalogDetailFragment fragment, int index) {
		this.index = index;
		this.detailFragment = fragment;
	}

	@Override
	public final void onValueChange(NumberPicker field, int oldInt, int newInt) {
        int i = index;
        AnalogDetailFragment f = detailFragment;
        switch(i) {
            case 0: 
                // newInt is used directly as a position in the choice list, so each picker's range
                // must match its list size or get throws IndexOutOfBoundsException. The value
                // pushed is the choice's getValue1.
                f.integralChanges.onNext(f.integralChoices.get(newInt).getValue1());
                break;
            case 1: 
                f.proportionalChanges.onNext(f.proportionalChoices.get(newInt).getValue1());
                break;
            case 2: 
                f.methodChanges.onNext(f.pickerValues[newInt]);
                break;
            case 3: 
                f.inputZeroChanges.onNext(f.inputZeroChoices.get(newInt).getValue1());
                break;
            case 4: 
                f.inputHundredChanges.onNext(f.inputHundredChoices.get(newInt).getValue1());
                break;
            default:
                // Any index other than 0 to 4 feeds setChanges.
                f.setChanges.onNext(f.setChoices.get(newInt).getValue1());
                break;
        }
	}
}
