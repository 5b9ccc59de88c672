/*
 * Click listener that opens the analog input detail screen through the static openDetail. The
 * index fixed at construction chooses the input.
 */
package ui.analoginput;

import android.view.View;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;

// Opens the detail screen of the analog input selected by index.
public final class AnalogInputClickListener implements View.OnClickListener {

	public final int index;
	public final AnalogInputSettingsFragment settingsFragment;

	public AnalogInputClickListener(AnalogInputSettingsFragment fragment, int index) {
		this.index = index;
		this.settingsFragment = fragment;
	}

	@Override
	public final void onClick(View view) {
        int i = index;
        // Indexes 0, 1 and 2 map to inputs 1, 2 and 3. Every other index, including negative ones,
        // opens input 4, so an out-of-range index never fails but opens the last input.
        switch(i) {
            case 0: 
                AnalogInputSettingsFragment.openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_1);
                break;
            case 1: 
                AnalogInputSettingsFragment.openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_2);
                break;
            case 2: 
                AnalogInputSettingsFragment.openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_3);
                break;
            default:
                AnalogInputSettingsFragment.openDetail(AnalogDetailFragment.AnalogInput.ANALOG_INPUT_4);
                break;
        }
	}
}
