/*
 * Serves the sensor-ventilation screen in two roles. As a write-result callback, it asks the
 * fragment to report a failed update. As a mapping function, it turns a temperature/humidity mode
 * into display text through the fragment's context.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.milevex.TempHumControl;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.SensorventDetailFragment;

public final class SensorventCallback implements Callback, Function
{
	public final int kind;
	public final SensorventDetailFragment fragment;

	@Override
	public final void onResult(final boolean success) {
		// Every kind, including 0 through the default branch, reports a failure only when success
		// is false.
		switch (kind) {
			case 1: {
				int nextIndex = SensorventDetailFragment.INITIAL_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			case 2: {
				int nextIndex = SensorventDetailFragment.INITIAL_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
			default: {
				int nextIndex = SensorventDetailFragment.INITIAL_INDEX;

				if (!success) {
					fragment.reportUpdateFailure();
				}
				break;
			}
		}
	}

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final int index;
		final TempHumControl.TempHumMode mode;
		final String result;

		index = SensorventDetailFragment.INITIAL_INDEX;
		// apply ignores kind; any value that is not a TempHumMode throws ClassCastException.
		mode = (TempHumControl.TempHumMode) value;
		result = ResourceResolver.resolveString(
				mode.description(), fragment.getContext());
		return result;
	}

	public SensorventCallback(@NonNull final SensorventDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
