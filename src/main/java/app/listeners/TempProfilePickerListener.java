/*
 * Forwards temperature-profile picker changes to the fragment's streams. Kind 0 emits the comfort
 * mode at the picker index. Kinds 1 and 2 emit the warm and normal values at that index, and any
 * other kind emits the cool value. Each list or array must cover every index the picker can
 * produce.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import app.milevex.TempHumControl;

import com.zenberel.comfocontrol.ui.advanced.configuration.TempProfileDetailFragment;

public final class TempProfilePickerListener implements NumberPicker.OnValueChangeListener
{
	public final int kind;
	public final TempProfileDetailFragment fragment;

	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		switch (kind) {
			case 0: {
				fragment.modeProcessor
						.onNext(TempHumControl.ComfortMode.pickerValues[newVal]);

				break;
			}
			case 1: {
				fragment.warmProcessor
						.onNext(fragment.warmValues.get(newVal));

				break;
			}
			case 2: {
				fragment.normalProcessor
						.onNext(fragment.normalValues.get(newVal));

				break;
			}
			default: {
				fragment.coolProcessor
						.onNext(fragment.coolValues.get(newVal));

				break;
			}
		}
	}

	public TempProfilePickerListener(@NonNull final TempProfileDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
