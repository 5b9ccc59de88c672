/*
 * Forwards season-detection picker changes. Kind 0 emits the heating temperature at the picker's
 * index, and any other kind emits the cooling temperature at that index. Each list must cover
 * every index the picker can produce.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailFragment;

public final class SeasonPickerListener implements NumberPicker.OnValueChangeListener
{
	public final int kind;
	public final SeasonDetectDetailFragment fragment;

	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		switch (kind) {
			case 0: {
				fragment.heatingProcessor
						.onNext(fragment.heatingTemperatures.get(newVal));
				break;
			}
			default: {
				fragment.coolingProcessor
						.onNext(fragment.coolingTemperatures.get(newVal));
				break;
			}
		}
	}

	public SeasonPickerListener(@NonNull final SeasonDetectDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
