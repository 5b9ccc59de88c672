/*
 * Applies stream updates to a FinalReadyWarningFragment. Mode 0 sets the litres per second flag
 * from an Optional flow unit. Any other mode writes the formatted Optional integer into
 * maxFlowText.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;

import app.milevex.VentilationConfig;

import io.reactivex.functions.Consumer;

public final class FinalReadyWarningConsumer implements Consumer {
	public final FinalReadyWarningFragment fragment;
	public final int mode;

	@Override
	public void accept(Object o) {
		switch (mode) {

			case 0:
				Optional<VentilationConfig.FlowUnit> update = (Optional<VentilationConfig.FlowUnit>)o;
				// An empty unit leaves the flag unchanged.
				if (update.isPresent()) {
					if (update.get() == VentilationConfig.FlowUnit.L_PER_SECOND) {
						fragment.useLitersPerSecond = true;
					} else {
						fragment.useLitersPerSecond = false;
					}
				}
				break;
			default:
				Optional<Integer> preset3Flow = (Optional<Integer>) o;
				// When no value is present, only a debug line is logged and the previous text
				// stays.
				if (preset3Flow.isPresent()) {
					Log.d("CW", "preset3Flow: " + preset3Flow.get());
					fragment.maxFlowText.setText(fragment.formatFlow(preset3Flow.get().intValue()));
				} else {
					Log.d("CW", "preset3Flow: NULL");
				}

				break;

		}
	}

	public FinalReadyWarningConsumer(FinalReadyWarningFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}
}
