/*
 * Applies stream updates to a FinalReadyFragment. Mode 0 takes an Optional flow unit and sets
 * whether flows are shown in litres per second. Any other mode takes an Optional integer and
 * writes it, formatted, into maxFlowText.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;

import app.milevex.VentilationConfig;

import io.reactivex.functions.Consumer;

public final class FinalReadyConsumer implements Consumer {
	public final FinalReadyFragment fragment;
	public final int mode;

	@Override
	public void accept(Object o) {
		switch (mode) {

			case 0:
				Optional<VentilationConfig.FlowUnit> update = (Optional<VentilationConfig.FlowUnit>)o;
				// An empty unit leaves the current choice unchanged. Any present unit other than
				// L_PER_SECOND selects the other format.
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
				Log.d("CW", "preset3Flow: " + preset3Flow);
				if (preset3Flow.isPresent()) {
					fragment.maxFlowText.setText(fragment.formatFlow(preset3Flow.get().intValue()));
				} else {
					// With no value present, the existing text stays as it is.
					Log.d("CW", "expectedMaxFlow: NULL");
				}
				break;
		}
	}

	public FinalReadyConsumer(FinalReadyFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}


}
