/*
 * Turns a temperature value into display text for the temperature-profile screen. The Integer is
 * formatted by the unit given at construction, and the result is resolved to a string through the
 * fragment's context.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.domain.TemperatureUnit;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.TempProfileDetailFragment;

public final class TempProfileTemperatureMapper implements Function
{
	public final int kind;
	public final TempProfileDetailFragment fragment;
	public final TemperatureUnit formatter;

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final Object result;
		final Integer temperature;

		// All three branches run the same code, so kind 0, 1 or any other value gives the same
		// text for the same temperature and unit.
		switch (kind) {
			case 0: {
				// A value that is not an Integer throws ClassCastException here.
				temperature = (Integer) value;
				int index = TempProfileDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						formatter.temperatureValueToString(temperature), fragment.getContext());
				break;
			}
			case 1: {
				temperature = (Integer) value;
				int index = TempProfileDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						formatter.temperatureValueToString(temperature), fragment.getContext());
				break;
			}
			default: {
				temperature = (Integer) value;
				int index = TempProfileDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						formatter.temperatureValueToString(temperature), fragment.getContext());

				break;
			}
		}
		return result;
	}

	public TempProfileTemperatureMapper(@NonNull final TempProfileDetailFragment ref,
	                                    @NonNull final TemperatureUnit format, int tag) {
		this.kind = tag;
		this.fragment = ref;
		this.formatter = format;
	}

}
