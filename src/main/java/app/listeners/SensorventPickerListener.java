/*
 * Forwards sensor-ventilation picker changes. The picker index selects a mode from one shared
 * array, and kind decides which stream receives it: 0 the passive-temperature stream, 1 the
 * humidity-comfort stream, and any other kind the humidity-protection stream.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import app.milevex.TempHumControl;

import com.zenberel.comfocontrol.ui.advanced.configuration.SensorventDetailFragment;

public final class SensorventPickerListener implements NumberPicker.OnValueChangeListener
{
	public final int kind;
	public final SensorventDetailFragment fragment;

	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		switch (kind) {
			case 0: {
				fragment.tempPassiveProcessor
						.onNext(TempHumControl.TempHumMode.pickerValues[newVal]);

				break;
			}
			case 1: {
				fragment.humComfortProcessor
						.onNext(TempHumControl.TempHumMode.pickerValues[newVal]);

				break;
			}
			default: {
				// All three pickers map an index to the same pickerValues array, so their
				// displayed order must match it.
				fragment.humProtectionProcessor
						.onNext(TempHumControl.TempHumMode.pickerValues[newVal]);

				break;
			}
		}
	}

	public SensorventPickerListener(@NonNull final SensorventDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
