/*
 * Pushes the value picked in SwitchDelayDetailFragment into a subject: type 0 sets the on-delay,
 * type 1 the off-delay, and any other type the delay mode.
 */
package ui.installer.listeners;

import android.widget.NumberPicker;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch.SwitchDelayDetailFragment;

import app.milevex.VentilationConfig;

public final class SwitchDelayPickerListener implements NumberPicker.OnValueChangeListener {
	public final int type;
	public final SwitchDelayDetailFragment fragment;

	@Override
	public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
		switch (type) {
			case 0:
                // newVal indexes the option list that SwitchDelayListener.accept appends to, so
                // the picker range must match its size. getValue1 sends the stored number, not its
                // label.
                fragment.onDelaySubject.onNext(fragment.onDelayOptions.get(newVal).getValue1());
				return;
			case 1:
                fragment.offDelaySubject.onNext(fragment.offDelayOptions.get(newVal).getValue1());
				return;
			default:
				// pickerValues is indexed directly, so an out-of-range newVal throws.
				fragment.modeSubject.onNext(VentilationConfig.SwitchOffDelayMode.pickerValues[newVal]);
				return;
		}
	}

	public SwitchDelayPickerListener(SwitchDelayDetailFragment fragment, int type) {
		this.type = type;
		this.fragment = fragment;
	}
}
