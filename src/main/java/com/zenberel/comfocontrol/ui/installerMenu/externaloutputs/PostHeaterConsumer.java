/*
 * Connects the post-heater screen's pickers to values reported by the unit, with the index given
 * at construction choosing the case. Cases 0 and 1 store a picked value into minFlowProperty or
 * maxFlowProperty and write it. Case 2 records the temperature unit, and case 3 and the default
 * render stored values as text. The fragment's temperatureUnit is shared state that both writing
 * and showing the proportional value depend on.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl;
import app.milevex.PostHeaterNode;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.installer.outputs.PostHeaterHandler;
import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

public final class PostHeaterConsumer implements Consumer {
	public final int            caseIndex;
	public final PostHeaterDetailFragment fragment;

	public PostHeaterConsumer(PostHeaterDetailFragment fragment, int index) {
		this.caseIndex = index;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object data) {
		switch (this.caseIndex) {
		case 0: {
				Integer proportional = (Integer)data;
				VentilationControl unitData = this.fragment.getCurrentUnitData();
				if(unitData != null && proportional != null) {
					// The picker value is in display units, and the stored value is ten times
					// larger, halved for Fahrenheit: picking 4 stores 40 in Celsius and 20 in
					// Fahrenheit.
					int value = proportional.intValue() * 10;
					if (this.fragment.temperatureUnit == TemperatureUnit.FAHRENHEIT) {
						value = value / 2;
					}
					LazyValue source = unitData.zoneControllerSource;
					((PostHeaterNode) source.getValue()).minFlowProperty.getValue().current.accept(Optional.of(value));
					((PostHeaterNode) source.getValue()).minFlowProperty.getValue().writeProperty(new PostHeaterHandler(this.fragment, 1));
				}
			}
			return;
		case 1: {
				Integer integral = (Integer)data;
				VentilationControl unitData = this.fragment.getCurrentUnitData();
				// The integral value is stored as picked, with no scaling.
				if(unitData != null) {
					LazyValue source = unitData.zoneControllerSource;
					((PostHeaterNode) source.getValue()).maxFlowProperty.getValue().current.accept(Optional.of(integral));
					((PostHeaterNode) source.getValue()).maxFlowProperty.getValue().writeProperty(new PostHeaterHandler(this.fragment, 0));
				}
			}
			return;
		case 2: {
				Optional optional = (Optional)data;
				if(optional.isPresent()) {
					this.fragment.temperatureUnit = (TemperatureUnit)optional.get();
					// Values are requested again after the unit changes, because case 3 scales the
					// display by it.
					this.fragment.requestValueUpdates();
				}
			}
			return;
		case 3: {
				Optional optional = (Optional)data;
				if(optional.isPresent()) {
					// This reverses case 0: a stored 40 shows 4 in Celsius and 8 in Fahrenheit.
					// Integer division drops remainders, so 45 also shows 4.
					int value = ((Integer)optional.get()).intValue() / 10;
					TemperatureUnit unit = this.fragment.temperatureUnit;
					int displayed = unit == TemperatureUnit.FAHRENHEIT ? value * 2 : value;
					this.fragment.proportionalValue.setText(ResourceResolver.resolveString(unit.temperatureValueToString(Integer.valueOf(displayed)),
							this.fragment.getContext()));
				} else {
					this.fragment.proportionalValue.setText("-");
				}
			}
			return;
		default: {
				Optional optional = (Optional)data;
				if(optional.isPresent()) {
					this.fragment.integralValue.setText(optional.get() + " s");
				} else {
					this.fragment.integralValue.setText("-");
				}
			}
			return;
		}
	}
}
