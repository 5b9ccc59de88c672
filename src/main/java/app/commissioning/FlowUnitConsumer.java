/*
 * Routes values for the flow test screen by mode. Mode 0 takes the flow unit, stores it on the
 * fragment, relabels both gauges, and rescales them to the maximum flow of the model read from the
 * node's firmware version. Mode 1 moves the flow gauge and any other mode the pressure gauge.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.installer.commissioning.FlowTestFragment;

import app.milevex.VentilationConfig;
import app.device2.MileVexDeviceInfo;
import device.comfoairflex.MileVexFlexSettings;
import app.nodes.NodeRegisters;

import io.reactivex.functions.Consumer;

public final class FlowUnitConsumer implements Consumer {
	/**
	 * Fixed at construction; it picks the branch in accept and so the type each value must have.
	 */
	public final int mode;
	public final FlowTestFragment fragment;

	public FlowUnitConsumer(FlowTestFragment fragment, int mode) {
		this.mode = mode;
		this.fragment = fragment;
	}

	@Override
	public final void accept(Object t) {
		// Values are cast without a check, so each mode relies on the caller sending the matching
		// Optional type; an empty Optional is ignored in every mode, leaving the previous unit or
		// gauge position in place.
		switch(mode) {
			case 0 -> {
				Optional<VentilationConfig.FlowUnit> unit = (Optional<VentilationConfig.FlowUnit>) t;
				if (unit.isPresent()) {
					fragment.flowUnit = unit.get();
					Log.d("CW", "flowUnit = " + unit.get().toString());
					if (unit.get() == VentilationConfig.FlowUnit.L_PER_SECOND) {
						// testStarted here only records whether the unit is liters per second, and
						// it selects the gauge labels below.
						fragment.testStarted = true;
					} else {
						fragment.testStarted = false;
					}
					// Once the view is destroyed, labels and scales are skipped, but flowUnit and
					// testStarted are still updated.
					if (!fragment.viewDestroyed) {
						if (fragment.testStarted) {
							fragment.flowGaugeText.setText(fragment.getString(R.string.CommissioningWizard_supplyLabel) + "(" + fragment.getString(R.string.MileVexQFlowUnit_liters_per_second) + ")");
							fragment.pressureGaugeText.setText(fragment.getString(R.string.CommissioningWizard_extractLabel) + "(" + fragment.getString(R.string.MileVexQFlowUnit_liters_per_second) + ")");
						} else {
							fragment.flowGaugeText.setText(fragment.getString(R.string.CommissioningWizard_supplyLabel) + "(" + fragment.getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour) + ")");
							fragment.pressureGaugeText.setText(fragment.getString(R.string.CommissioningWizard_extractLabel) + "(" + fragment.getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour) + ")");
						}

						MileVexDeviceInfo.MileVexModel maxAir;
						// Rescaling needs the node and both gauges; if any is null, or the node
						// state is neither device type, the gauges keep their old scale.
						if (null != fragment.ventilationControl && null != fragment.flowGauge && null != fragment.pressureGauge) {
							NodeRegisters registers = fragment.ventilationControl.nodeState.getValue();
							if (registers instanceof MileVexDeviceInfo) {
								Integer fwVersion = ((MileVexDeviceInfo) registers).firmwareVersion.getValue().current.getValue().orElse(null);
								if (null != fwVersion) {
									// 2 and 3 select the larger models, any other number the smallest
									byte variant = fwVersion.byteValue();
									if (variant == 2)
										maxAir = MileVexDeviceInfo.MileVexModel.COMFOAIRQ450;
									else if (variant == 3)
										maxAir = MileVexDeviceInfo.MileVexModel.COMFOAIRQ600;
									else
										maxAir = MileVexDeviceInfo.MileVexModel.COMFOAIRQ350;
								} else
									maxAir = MileVexDeviceInfo.MileVexModel.COMFOAIRQ350;
								Log.d("CW", " Variant: " + maxAir.toString() + " maxAirFlow: " + maxAir.maxAirFlow(fragment.flowUnit) + " for flowUnit: " + fragment.flowUnit.toString());
								// Both gauges get the same end value, divisions and subdivisions,
								// all looked up for the current unit, so a unit change rescales
								// them together.
								fragment.flowGauge.setScaleEndValue(maxAir.maxAirFlow(fragment.flowUnit));
								fragment.flowGauge.setDivisions(maxAir.divisions(fragment.flowUnit));
								fragment.flowGauge.setSubdivisions(maxAir.subDivisions(fragment.flowUnit));

								fragment.pressureGauge.setScaleEndValue(maxAir.maxAirFlow(fragment.flowUnit));
								fragment.pressureGauge.setDivisions(maxAir.divisions(fragment.flowUnit));
								fragment.pressureGauge.setSubdivisions(maxAir.subDivisions(fragment.flowUnit));
							} else if (registers instanceof MileVexFlexSettings) {
								Integer fwVersion = ((MileVexFlexSettings) registers).firmwareVersion.getValue().current.getValue().orElse(null);
								MileVexFlexSettings.Model maxAirFlex;
								if (null != fwVersion) {
									// 2 and 3 select the larger models, any other number the smallest
									byte variant = fwVersion.byteValue();
									if (variant == 2)
										maxAirFlex = MileVexFlexSettings.Model.COMFOAIRFLEX350_115W;
									else if (variant == 3)
										maxAirFlex = MileVexFlexSettings.Model.COMFOAIRFLEX350_85W;
									else
										maxAirFlex = MileVexFlexSettings.Model.COMFOAIRFLEX250_85W;
								} else
									maxAirFlex = MileVexFlexSettings.Model.COMFOAIRFLEX250_85W;
								Log.d("CW", " Variant: " + maxAirFlex.toString() + " maxAirFlow: " + maxAirFlex.maxAirFlow(fragment.flowUnit) + " for flowUnit: " + fragment.flowUnit.toString());
								fragment.flowGauge.setScaleEndValue(maxAirFlex.maxAirFlow(fragment.flowUnit));
								fragment.flowGauge.setDivisions(maxAirFlex.divisions(fragment.flowUnit));
								fragment.flowGauge.setSubdivisions(maxAirFlex.subDivisions(fragment.flowUnit));

								fragment.pressureGauge.setScaleEndValue(maxAirFlex.maxAirFlow(fragment.flowUnit));
								fragment.pressureGauge.setDivisions(maxAirFlex.divisions(fragment.flowUnit));
								fragment.pressureGauge.setSubdivisions(maxAirFlex.subDivisions(fragment.flowUnit));
							}
						}
					}
				}
			}
			// A null flow gauge drops the value.
			case 1 -> {
				Optional<Integer> value = (Optional<Integer>) t;
				if (value.isPresent() && fragment.flowGauge != null)
					fragment.flowGauge.setTargetValue(value.get());
			}
			// Every mode other than 0 and 1 lands here and drives the pressure gauge.
			default -> {
				Optional<Integer> value = (Optional<Integer>) t;
				if (value.isPresent() && fragment.pressureGauge != null)
					fragment.pressureGauge.setTargetValue(value.get());
			}
		}
	}
}
