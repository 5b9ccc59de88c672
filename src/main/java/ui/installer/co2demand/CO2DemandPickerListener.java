package ui.installer.co2demand;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandDetailFragment;

// Picker listeners for CO2DemandDetailFragment

public final class CO2DemandPickerListener implements NumberPicker.OnValueChangeListener {
    public final int type;
    public final CO2DemandDetailFragment fragment;

	@Override
	public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        // newVal indexes an option list, which must cover the picker range or get() throws. 0 is
        // the set point, 1 proportional, and any other value integral.
        switch (type) {
        case 0:
			fragment.setSubject.onNext(fragment.setOptions.get(newVal).getValue1());
			return;
        case 1:
			fragment.proportionalSubject.onNext(fragment.proportionalOptions.get(newVal).getValue1());
			return;
        default:
			fragment.integralSubject.onNext(fragment.integralOptions.get(newVal).getValue1());
			return;
		}
	}

	public CO2DemandPickerListener(CO2DemandDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
	}
}
