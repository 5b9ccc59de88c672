/*
 * Applies values from the CO2 demand detail screen's streams and editors to a
 * CO2DemandDetailFragment, choosing the update by the case index given at construction. Cases 1 to
 * 3 push a number into an attribute of the fragment's zone node and write it to the unit; cases 4
 * to 8 refresh the fragment's switch and text views; case 0 and the default case refresh the node
 * list.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl;
import app.co2sensor.Co2SensorDevice;
import app.milevex.Co2SensorNode;
import app.observable.ObservableMap;

import io.reactivex.functions.Consumer;


import ui.Co2DemandPredicate;
import ui.installer.co2demand.CO2DemandToggleListener;
import ui.installer.co2demand.DeviceArrayFactory;
import ui.installer.co2demand.ToDeviceMapper;

/**
 * Consumer for the detail fragment; the case index selects which update is applied.
 */
public final class DetailUpdateConsumer implements Consumer
{

	/* Selects which update is applied */
	public final int caseIndex;
	/* Fragment the updates are applied to */
	public final CO2DemandDetailFragment fragment;

	@Override
	public final void accept(Object o)
	{
		switch (this.caseIndex)
		{
			case 0:
				// The emitted count is cast but not used; only the list refresh matters.
				Integer nodeCount = (Integer)o;
				fragment.refreshNodeList();
				break;
			// Cases 1 to 3 follow the same pattern, setting the attribute's current value and then
			// calling writeProperty; they target co2Value, stringValue and uint16Value, with
			// CO2DemandToggleListener indices 2, 3 and 1 respectively.
			case 1:
			{
				Integer propertyValue = (Integer) o;
				Co2SensorNode node = fragment.getZoneViewModel();
				node.co2Value.getValue().current.accept(Optional.of(propertyValue));
				node.co2Value.getValue().writeProperty(new CO2DemandToggleListener(fragment, 2));
				break;
			}
			case 2:
			{
				Integer proportional = (Integer) o;
				Co2SensorNode node = fragment.getZoneViewModel();
				node.stringValue.getValue().current.accept(Optional.of(proportional));
				node.stringValue.getValue().writeProperty(new CO2DemandToggleListener(fragment, 3));
				break;
			}
			case 3:
			{
				Integer integral = (Integer) o;
				Co2SensorNode node = fragment.getZoneViewModel();
				node.uint16Value.getValue().current.accept(Optional.of(integral));
				node.uint16Value.getValue().writeProperty(new CO2DemandToggleListener(fragment, 1));
				break;
			}
			case 4:
				// Cases 4, 6, 7 and 8 change the view only when the Optional holds a value; an
				// absent value leaves the previous state shown.
				Optional<Boolean> enabled = (Optional<Boolean>) o;
				if (enabled.isPresent())
				{
					fragment.enabledSwitch.setChecked(enabled.get());
				}
				break;
			case 5:
				VentilationControl.SensorLevel sensorLevel = (VentilationControl.SensorLevel) o;
				// The sensor level's co2Level is boxed and passed to formatPpm for the
				// current-value label.
				fragment.currentValue.setText(CO2DemandDetailFragment.formatPpm(Integer.valueOf(sensorLevel.co2Level)));
				break;
			case 6:
				Optional<Integer> setValue = (Optional<Integer>) o;
				if (setValue.isPresent())
				{
					this.fragment.setValue.setText(CO2DemandDetailFragment.formatPpm(setValue.get()));
				}
				break;
			case 7:
				Optional<Integer> proportionalValue = (Optional<Integer>) o;
				if (proportionalValue.isPresent())
				{
					// The proportional value gets a " %" suffix and the integral below gets " s",
					// so 40 is shown as "40 %" and 120 as "120 s".
					this.fragment.proportionalValue.setText(proportionalValue.get() + " %");
				}
				break;
			case 8:
				Optional<Integer> integralValue = (Optional<Integer>) o;
				if (integralValue.isPresent())
				{
					this.fragment.integralValue.setText(integralValue.get() + " s");
				}
				break;
			// Any index not listed above lands here: the map values are filtered through
			// Co2DemandPredicate, converted by ToDeviceMapper into an array that replaces
			// fragment.nodes, and the list is then redrawn.
			default:
				ObservableMap.MapChange nodes = (ObservableMap.MapChange) o;
				this.fragment.nodes = (Co2SensorDevice[]) nodes.map.values().stream().filter(new Co2DemandPredicate(this.fragment, 1)).map(new ToDeviceMapper()).toArray(new DeviceArrayFactory());
				this.fragment.refreshNodeList();
				break;
		}
	}

	/**
	 * Stores the fragment and the case index that selects which update {@link #accept(Object)} applies.
	 *
	 * @param fragment instance of {@link CO2DemandDetailFragment fragment}
	 * @param index selects the update
	 */
	public DetailUpdateConsumer(final CO2DemandDetailFragment fragment, final int index)
	{
		caseIndex = index;
		this.fragment = fragment;
	}
}
