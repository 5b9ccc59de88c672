/*
 * Forwards a NumberPicker selection in CO2DemandSettingsFragment to a processor: type 0 feeds
 * functionProcessor, and any other type feeds priorityProcessor.
 */
package ui.installer.co2demand;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandSettingsFragment;

import app.milevex.Co2SensorNode;

// Picker listeners for CO2DemandSettingsFragment

public final class SettingsPickerListener implements NumberPicker.OnValueChangeListener {
    public final int type;
	public final CO2DemandSettingsFragment fragment;

	@Override
	public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // newVal indexes pickerValues directly, so the picker's range must stay inside that array
        // or the lookup throws ArrayIndexOutOfBoundsException.
        switch (type) {
        case 0:
            fragment.functionProcessor.onNext(Co2SensorNode.Co2SensorFunction.pickerValues[newVal]);
            return;
        default:
            fragment.priorityProcessor.onNext(Co2SensorNode.Co2SensorPriority.pickerValues[newVal]);
            return;
		}
	}

    public SettingsPickerListener(CO2DemandSettingsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
	}

}
