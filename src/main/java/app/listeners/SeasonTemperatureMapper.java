/*
 * Turns a temperature value into display text for the season-detection screen. The Integer is
 * formatted by the stored temperature unit, and the result is resolved to a string through the
 * fragment's context.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.domain.TemperatureUnit;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailFragment;

public final class SeasonTemperatureMapper implements Function
{
	public final int kind;
	public final SeasonDetectDetailFragment fragment;
	public final TemperatureUnit formatter;

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final Object result;
		final Integer temperature;

		// Both branches run the same code, so kind has no effect on the result. The input must be
		// an Integer, or the cast throws ClassCastException.
		switch (kind) {
			case 0: {
				temperature = (Integer) value;
				int index = SeasonDetectDetailFragment.DEFAULT_INDEX;
				// Formatting uses the unit given at construction, not the fragment's own
				// temperatureUnit field.
				result = ResourceResolver.resolveString(
						formatter.temperatureValueToString(temperature), fragment.getContext());
				break;
			}
			default: {
				temperature = (Integer) value;
				int index = SeasonDetectDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						formatter.temperatureValueToString(temperature), fragment.getContext());
				break;
			}
		}
		return result;
	}

	public SeasonTemperatureMapper(@NonNull final SeasonDetectDetailFragment ref,
	                               @NonNull final TemperatureUnit format, int tag) {
		this.kind = tag;
		this.fragment = ref;
		this.formatter = format;
	}

}
