/*
 * Writes one season-detection setpoint when performed. Kind 0 targets the temperature setpoint and
 * any other kind the humidity setpoint, each in the fragment's temperature unit. The value is set
 * first; writeProperty is then called with a callback of kind 2 or 3 that reports a failed write
 * to the screen.
 */
package app.listeners;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.action.Action2;
import app.callbacks.VentilationControl;

import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailFragment;

public final class SeasonDetectTask implements Action2
{
	public final int kind;
	public final SeasonDetectDetailFragment fragment;
	public final VentilationControl presenter;
	public final int value;

	@Override
	public final void perform() {
		switch (kind) {
			case 0: {
				int nextIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;

				// Kind 0 does nothing when no presenter was given, which the constructor allows.
				if (presenter != null) {
					presenter
							.fanStatusSource.getValue().tempSetpoint.getValue().setTemperature(
							fragment.temperatureUnit, Integer.valueOf(value));
					presenter.fanStatusSource.getValue().tempSetpoint.getValue()
							.writeProperty(new SeasonDetectCallback(fragment, 2));
				}

				break;
			}
			default: {
				int defaultIndex = SeasonDetectDetailFragment.DEFAULT_INDEX;
				// Callers must pass a presenter for kinds other than 0, because this branch reads
				// it directly.
				presenter
						.fanStatusSource.getValue().humiditySetpoint.getValue().setTemperature(
						fragment.temperatureUnit, Integer.valueOf(value));
				presenter.fanStatusSource.getValue().humiditySetpoint.getValue()
						.writeProperty(new SeasonDetectCallback(fragment, 3));
				break;
			}
		}
	}

	public SeasonDetectTask(@NonNull final SeasonDetectDetailFragment ref, @Nullable final VentilationControl control,
	                        int setpoint, int tag) {
		this.kind = tag;
		this.fragment = ref;
		this.presenter = control;
		this.value = setpoint;
	}

}
