/*
 * Routes NumberPicker changes from several settings screens into each screen's reactive stream.
 * The kind code set at construction picks the fragment type that the stored reference is cast to.
 * It also picks which list or array maps the picker's new index to a value. A kind that does not
 * match the fragment throws ClassCastException on the first change. Each branch converts newVal,
 * the picker index, into a domain value and emits it with onNext.
 */
package app.listeners;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import app.milevex.ScheduleController;
import app.milevex.VentilationConfig;
import app.co2.model.Co2Hmi;
import app.ui.BaseVentilationFragment;

import com.zenberel.comfocontrol.ui.advanced.configuration.PostHeaterConfigurationDetailFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.ComfoCoolTaskFragment;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.HoodSwitchDelayDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.AltitudeDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.FiltersDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.VentControlDetailFragment;

public final class FragmentPickerListener implements NumberPicker.OnValueChangeListener
{
	public final int kind;
	public final BaseVentilationFragment fragment;

	@Override
	public final void onValueChange(final NumberPicker picker, final int oldVal, final int newVal) {
		switch (kind) {
			case 0: {
				PostHeaterConfigurationDetailFragment detailFragment
						= (PostHeaterConfigurationDetailFragment) fragment;
				detailFragment.comfortChangeProcessor
						.onNext(detailFragment.pickerTemperatures.get(newVal));
				break;
			}
			case 1: {
				ComfoCoolTaskFragment comfoCoolTaskFragment = (ComfoCoolTaskFragment) fragment;
				// Case 1 ignores the change while the fragment's processor is still null.
				if (comfoCoolTaskFragment.processor == null) {
					break;
				}
				comfoCoolTaskFragment.processor
						.onNext(ScheduleController.BoostDuration.comfocoolvalues()[newVal]);
				break;
			}
			case 2: {
				NodeZoneDetailsCO2SensorFragment zoneDetailsCO2SensorFragment =
						(NodeZoneDetailsCO2SensorFragment) fragment;
				int defaultMode = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
				// The chosen LED mode is stored on the fragment first, then emitted.
				zoneDetailsCO2SensorFragment.pendingLedMode = Co2Hmi.LedMode.pickerValues[newVal];
				zoneDetailsCO2SensorFragment.ledModeProcessor
						.onNext(zoneDetailsCO2SensorFragment.pendingLedMode);
				break;
			}
			case 3: {
				HoodSwitchDelayDetailFragment switchDelayDetailFragment =
						(HoodSwitchDelayDetailFragment) fragment;
				// delayOptions holds tuples; the element at index 1 of the selected tuple is
				// emitted.
				switchDelayDetailFragment.delayChanges.onNext(
						switchDelayDetailFragment.delayOptions.get(newVal).getValue1());
				break;
			}
			case 4: {
				AltitudeDetailFragment altitudeDetailFragment = (AltitudeDetailFragment) fragment;
				altitudeDetailFragment.altitudeSubject
						.onNext(VentilationConfig.AltitudeProfile.pickerValues[newVal]);
				break;
			}
			case 5: {
				FiltersDetailFragment filtersDetailFragment = (FiltersDetailFragment) fragment;
				// Unlike the other cases, the index itself is emitted as the day count, boxed to
				// Integer, so picker position 30 emits 30.
				filtersDetailFragment.daysSubject.onNext(Integer.valueOf(newVal));
				break;
			}
			// Any kind other than 0 to 5 lands here and treats the reference as a
			// ventilation-control screen.
			default: {
				VentControlDetailFragment detailFragment = (VentControlDetailFragment) fragment;
				detailFragment.modeProcessor
						.onNext(VentilationConfig.ControlMode.pickerValues[newVal]);
				break;
			}
		}
	}

	public FragmentPickerListener(@NonNull final BaseVentilationFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
