/*
 * Forwards RF pairing picker changes. Kind 0 emits the priority at the picker index, and any other
 * kind emits the flow mode at that index.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import app.milevex.RfCommunicationDevice;

import com.zenberel.comfocontrol.ui.advanced.configuration.RFPairingDetailFragment;

public final class RfPickerListener implements NumberPicker.OnValueChangeListener
{
	public final int kind;
	public final RFPairingDetailFragment fragment;

	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		switch (kind) {
			case 0: {
				// newVal must be a valid index into pickerValues, or the lookup throws
				// ArrayIndexOutOfBoundsException.
				fragment.priorityChangeProcessor
						.onNext(RfCommunicationDevice.RfPriority.pickerValues[newVal]);

				break;
			}
			default: {
				fragment.functionChangeProcessor
						.onNext(RfCommunicationDevice.FlowMode.pickerValues[newVal]);

				break;
			}
		}
	}

	public RfPickerListener(@NonNull final RFPairingDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
