/*
 * Applies CO2 setting changes for CO2DemandSettingsFragment, with the case index fixed at
 * construction. Cases 0 and 1 receive debounced picker values from the fragment's processors and
 * write the function or priority to zone1Controller. Case 2 and the default case receive the
 * node's value streams and refresh the matching label text.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl;
import app.milevex.Co2SensorNode;
import app.injection.LazyValue;
import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import ui.installer.co2demand.SettingsCallback;

/**
 * Consumer for the settings fragment; the case index selects which update is applied.
 */
public final class SettingsUpdateConsumer implements Consumer
{

	/* Selects which update is applied */
	public final int caseIndex;
	/* Fragment the updates are applied to */
	public final CO2DemandSettingsFragment fragment;

	@Override
	public final void accept(@SuppressWarnings("rawtypes") Object o)
	{
		switch (this.caseIndex)
		{
			// With no current unit the chosen function is dropped; otherwise it is set as the
			// attribute value before writeProperty sends it, reporting to SettingsCallback index
			// 0.
			case 0:
			{
				Co2SensorNode.Co2SensorFunction co2SensorFunction = (Co2SensorNode.Co2SensorFunction)o;
				VentilationControl unitData = this.fragment.getCurrentUnitData();
				if (unitData != null)
				{
					LazyValue<Co2SensorNode> zone1Controller = unitData.zone1Controller;
					((Co2SensorNode) zone1Controller.getValue()).functionMode.getValue().value.accept(Optional.of(co2SensorFunction));
					((Co2SensorNode) zone1Controller.getValue()).functionMode.getValue().writeProperty(new SettingsCallback(this.fragment, 0));
				}
				break;
			}
			// Same as case 0 for priority, with SettingsCallback index 3.
			case 1:
			{
				Co2SensorNode.Co2SensorPriority co2SensorPriority = (Co2SensorNode.Co2SensorPriority)o;
				VentilationControl unitData = this.fragment.getCurrentUnitData();
				if (unitData != null)
				{
					LazyValue<Co2SensorNode> zone1Controller = unitData.zone1Controller;
					((Co2SensorNode) zone1Controller.getValue()).priorityMode.getValue().value.accept(Optional.of(co2SensorPriority));
					((Co2SensorNode) zone1Controller.getValue()).priorityMode.getValue().writeProperty(new SettingsCallback(this.fragment, 3));
				}
				break;
			}
			// An absent function leaves the label unchanged; a present one shows its description,
			// resolved through the fragment's context.
			case 2:
				Optional<Co2SensorNode.Co2SensorFunction> function = (Optional<Co2SensorNode.Co2SensorFunction>)o;
				if (function.isPresent())
				{
					fragment.functionValue.setText(ResourceResolver.resolveString(function.get().description(), fragment.getContext()));
				}
				break;
			// Handles index 3, the priority stream, and any other index not listed above.
			default:
				Optional<Co2SensorNode.Co2SensorPriority> priority = (Optional<Co2SensorNode.Co2SensorPriority>)o;
				if (priority.isPresent())
				{
					fragment.priorityValue.setText(ResourceResolver.resolveString(priority.get().description(), fragment.getContext()));
				}
				break;
		}
	}

	/**
	 * Stores the fragment and the case index that selects which update {@link #accept(Object)} applies.
	 *
	 * @param fragment instance of {@link CO2DemandSettingsFragment fragment}
	 * @param index selects the update
	 */
	public SettingsUpdateConsumer(final CO2DemandSettingsFragment fragment, final int index)
	{
		caseIndex = index;
		this.fragment = fragment;
	}
}
