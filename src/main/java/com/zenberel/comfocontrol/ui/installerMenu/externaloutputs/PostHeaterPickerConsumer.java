/*
 * Fills the post-heater screen's two pickers from the limits the unit reports, reading through the
 * VentilationControl captured at construction. Case 0 builds the proportional list from
 * minFlowProperty, and the default builds the integral list from maxFlowProperty. Each case
 * replaces the fragment's value list, then the picker's labels and range. A picker is left
 * unchanged when a limit is missing, the range is empty or the step is not positive.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import com.annimon.stream.Stream;

import app.callbacks.VentilationControl;
import app.milevex.PostHeaterNode;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.installer.outputs.PostHeaterHandler;

import io.reactivex.functions.Consumer;

import ui.installer.co2demand.CO2DemandCallbacks;

public final class PostHeaterPickerConsumer implements Consumer {
	public final int            caseIndex;
	public final PostHeaterDetailFragment companion;
	public final VentilationControl state;

	public PostHeaterPickerConsumer(PostHeaterDetailFragment companion, VentilationControl state, int index) {
		this.caseIndex = index;
		this.companion = companion;
		this.state = state;
	}

	@Override
	public final void accept(Object value) {
		switch (this.caseIndex) {
		case 0: {
				PostHeaterDetailFragment fragment = this.companion;
				LazyValue source = this.state.zoneControllerSource;
				Integer minimum = (Integer) ((PostHeaterNode) source.getValue()).minFlowProperty.getValue().minimum.getValue().orElse(null);
				Integer maximum = (Integer) ((PostHeaterNode) source.getValue()).minFlowProperty.getValue().maximum.getValue().orElse(null);
				Integer step = (Integer) ((PostHeaterNode) source.getValue()).minFlowProperty.getValue().step.getValue().orElse(null);
				if (minimum != null && maximum != null && step != null
						&& maximum.intValue() > minimum.intValue() && step.intValue() > 0) {
					// Limits arrive ten times larger than shown, and the step is floored at 1 so
					// the loop always advances. Example: minimum 0, maximum 100 and step 5 give 0
					// to 10 by 1, which is eleven entries.
					int proportional = minimum.intValue() / 10;
					int end = maximum.intValue() / 10;
					int increment = Math.max(1, step.intValue() / 10);
					// Fahrenheit doubles start, end and step, matching PostHeaterConsumer halving
					// the value on write. The same example becomes 0 to 20 by 2.
					if (fragment.temperatureUnit == TemperatureUnit.FAHRENHEIT) {
						proportional *= 2;
						end *= 2;
						increment *= 2;
					}
					fragment.proportionalValues.clear();
					for (int index = proportional; index <= end; index += increment) {
						fragment.proportionalValues.add(Integer.valueOf(index));
					}
					// Each value is mapped to its label in list order, so a picker index selects
					// the value at the same position in proportionalValues.
					String[] array = (String[])Stream.of(fragment.proportionalValues).map(new PostHeaterHandler(fragment, 4)).toArray(new CO2DemandCallbacks(18));
					fragment.proportionalPicker.setDisplayedValues(array);
					fragment.proportionalPicker.setMaxValue(array.length - 1);
					fragment.proportionalPicker.setWrapSelectorWheel(false);
				}
			}
			return;
		default: {
				PostHeaterDetailFragment fragment = this.companion;
				LazyValue source = this.state.zoneControllerSource;
				Integer minimum = (Integer) ((PostHeaterNode) source.getValue()).maxFlowProperty.getValue().minimum.getValue().orElse(null);
				Integer maximum = (Integer) ((PostHeaterNode) source.getValue()).maxFlowProperty.getValue().maximum.getValue().orElse(null);
				// The upper end is capped at 900, and a missing, non-positive or larger maximum
				// becomes 900. Example: minimum 60, step 60 and no maximum give 60, 120 up to 900,
				// which is fifteen entries.
				Integer upperBound = maximum != null && maximum.intValue() < 900 && maximum.intValue() > 0
						? maximum.intValue() : 900;
				Integer step = (Integer) ((PostHeaterNode) source.getValue()).maxFlowProperty.getValue().step.getValue().orElse(null);
				if (minimum != null && step != null && upperBound.intValue() > minimum.intValue()
						&& step.intValue() > 0) {
					fragment.integralValues.clear();
					for (int integral = minimum; integral <= upperBound.intValue(); integral += step.intValue()) {
						fragment.integralValues.add(Integer.valueOf(integral));
					}
					String[] array = (String[]) Stream.of(fragment.integralValues)
							.map(new CO2DemandCallbacks(19)).toArray(new CO2DemandCallbacks(20));
					fragment.integralPicker.setDisplayedValues(array);
					fragment.integralPicker.setMaxValue(array.length - 1);
					fragment.integralPicker.setWrapSelectorWheel(false);
				}
			}
			return;
		}
	}
}
