/*
 * Turns stream values into the maximum-flow text of a flow result screen. Mode 0 records in
 * fragment.resultReceived whether the unit is liters per second; any other mode writes a measured
 * maximum followed by the unit label that flag selects.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.FlowResultFragment;

import app.milevex.VentilationConfig;

import io.reactivex.functions.Consumer;

public final class FlowMaxConsumer implements Consumer {
	public final int mode;
	public final FlowResultFragment fragment;

	public FlowMaxConsumer(FlowResultFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object t) {
		// Values are cast without a check, so each mode relies on the caller sending the matching
		// Optional type.
		switch(mode) {
			case 0 -> {
				Optional<VentilationConfig.FlowUnit> unit = (Optional<VentilationConfig.FlowUnit>) t;
				// An empty unit leaves the flag as it was.
				if (unit.isPresent()) {
					if (unit.get() == VentilationConfig.FlowUnit.L_PER_SECOND)
						fragment.resultReceived = true;
					else
						fragment.resultReceived = false;
				}
			}
			default -> {
				Optional<Integer> max = (Optional<Integer>) t;
				if (max.isPresent()) {
					Log.e("CW", "measuredMaxFlow: " + max.get());
					// The label follows the last unit seen: a maximum of 120 with the flag set
					// shows 120, a space and the liters-per-second string, otherwise the
					// cubic-meters-per-hour string.
					if (fragment.resultReceived)
						fragment.infoValueText.setText(max.get() + " " + fragment.getString(R.string.MileVexQFlowUnit_liters_per_second));
					else
						fragment.infoValueText.setText(max.get() + " " + fragment.getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour));
				} else {
					Log.d("CW", "measuredMaxFlow: NULL");
				}
			}
		}
	}
}
