/*
 * Shows and edits the CO2 function and priority settings of the unit's zone1Controller node, and
 * offers eight zone rows that each open a per-zone detail screen. onCreate creates the two
 * PublishProcessors before onCreateView builds the pickers; their output, debounced, reaches
 * SettingsUpdateConsumer cases 0 and 1, which push the chosen setting into the node and write it.
 * onUnitDataChanged subscribes the node's functionMode and priorityMode value streams to cases 2
 * and 3, which refresh the value labels, and then requests the actual values. Row clicks toggle
 * the pickers through updatePickers, which preselects the current value, and losing the started
 * session closes the screen.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsMasterDetailFragment;

import app.callbacks.VentilationControl;
import app.milevex.Co2SensorNode;
import app.attribute.EnumAttribute;
import app.device.NetworkObject;
import app.device.Zone;
import app.injection.LazyValue;
import app.ui.BaseVentilationFragment;
import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.installer.co2demand.CO2DemandCallbacks;
import ui.installer.co2demand.SettingsCallback;
import ui.installer.co2demand.SettingsPickerListener;
import ui.installer.co2demand.ZoneClickListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class CO2DemandSettingsFragment extends BaseVentilationFragment
{

	/**
	 * Bound with a plain findViewById rather than a required lookup, so a layout without a toolbar
	 * leaves this null; onCreateView checks for null before hiding it on non-tablets.
	 */
	@BindView(R.id.toolbar)
	@Nullable
	View mTabletToolbar;

	@BindView(R.id.numberpicker_function)
	NumberPicker functionPicker;
	@BindView(R.id.row_function_value)
	TextView functionValue;
	@BindView(R.id.numberpicker_priority)
	NumberPicker priorityPicker;
	@BindView(R.id.row_priority_value)
	TextView priorityValue;

	@BindView(R.id.row_co2_zone1)
	View co2Zone1;

	@BindView(R.id.row_co2_zone1_title)
	TextView co2Zone1Title;

	@BindView(R.id.row_co2_zone2)
	View co2Zone2;

	@BindView(R.id.row_co2_zone2_title)
	TextView co2Zone2Title;

	@BindView(R.id.row_co2_zone3)
	View co2Zone3;

	@BindView(R.id.row_co2_zone3_title)
	TextView co2Zone3Title;

	@BindView(R.id.row_co2_zone4)
	View co2Zone4;

	@BindView(R.id.row_co2_zone4_title)
	TextView co2Zone4Title;

	@BindView(R.id.row_co2_zone5)
	View co2Zone5;

	@BindView(R.id.row_co2_zone5_title)
	TextView co2Zone5Title;

	@BindView(R.id.row_co2_zone6)
	View co2Zone6;

	@BindView(R.id.row_co2_zone6_title)
	TextView co2Zone6Title;

	@BindView(R.id.row_co2_zone7)
	View co2Zone7;

	@BindView(R.id.row_co2_zone7_title)
	TextView co2Zone7Title;

	@BindView(R.id.row_co2_zone8)
	View co2Zone8;

	@BindView(R.id.row_co2_zone8_title)
	TextView co2Zone8Title;

	/**
	 * Picker position used when the node has no current value or its value is not among
	 * pickerValues, so the wheel then starts on the first entry.
	 */
	public static final int INITIAL_INDEX = 0;

	/**
	 * Created in onCreate and subscribed, after a 600 ms debounce, to SettingsUpdateConsumer case
	 * 0, which writes the function to zone1Controller; it stays null until onCreate has run, and
	 * priorityProcessor below works the same way through case 1.
	 */
	public PublishProcessor<Co2SensorNode.Co2SensorFunction> functionProcessor;
	public PublishProcessor<Co2SensorNode.Co2SensorPriority> priorityProcessor;


	/**
	 * The zone reaches the detail fragment twice: as its name under the "ZONE" bundle key and as
	 * the object set directly on the zone field. ExternalInputsMasterDetailFragment.instance must
	 * already be set when this runs, since openDetail is called on it without a null check.
	 */
	public static void openZoneDetail(Zone zone)
	{
		Bundle b = new Bundle();
		b.putString("ZONE", zone.name());
		BaseMasterDetailContainerFragment baseMasterDetailContainerFragment = ExternalInputsMasterDetailFragment.instance;
		CO2DemandDetailFragment co2DemandDetailFragment = new CO2DemandDetailFragment();
		co2DemandDetailFragment.zone = zone;
		baseMasterDetailContainerFragment.openDetail(co2DemandDetailFragment, b);
	}

	/**
	 * Acts as a toggle: an open function picker closes both pickers, otherwise the function picker
	 * opens and the priority picker is hidden, so at most one of the two is open at a time.
	 */
	@OnClick(R.id.row_function)
	public void functionClicked()
	{
		if ((functionPicker.getVisibility() == View.VISIBLE))
		{
			updatePickers(false, false);
		} else
		{
			updatePickers(true, false);
		}
	}

	/**
	 * Mirror of functionClicked for the priority row; opening the priority picker hides the
	 * function picker.
	 */
	@OnClick(R.id.row_priority)
	public void priorityClicked()
	{
		if ((priorityPicker.getVisibility() == View.VISIBLE))
		{
			updatePickers(false, false);
		} else
		{
			updatePickers(false, true);
		}
	}

	/**
	 * CheckResult is suppressed because both subscriptions are ended by bindUntilEvent on DESTROY
	 * instead of keeping the returned Disposable.
	 */
	@SuppressLint("CheckResult")
	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Picker changes are debounced before they are written to the unit
		functionProcessor = PublishProcessor.create();
		// After 600 ms without a change, only the last value is written. The subscription lasts
		// until DESTROY, so picker events after a view rebuild are still written.
		functionProcessor.debounce(600L, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SettingsUpdateConsumer(this, 0));

		priorityProcessor = PublishProcessor.create();
		// Same pipeline for priority changes, ending in SettingsUpdateConsumer case 1.
		priorityProcessor.debounce(600L, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new SettingsUpdateConsumer(this, 1));
	}

	@Nullable
	@Override
	public final View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_externalinput_co2settings, container, false);
		ButterKnife.bind(this, view);

		setHasOptionsMenu(true);

		// On tablets the toolbar stays visible; on other devices it is hidden when the layout has
		// one.
		if (PickerDialogs.isNotTablet(getContext()) && mTabletToolbar != null)
		{
			mTabletToolbar.setVisibility(View.GONE);
		}

		// Labels are built in pickerValues order, so picker position i stands for pickerValues[i],
		// which updatePickers relies on when preselecting. The maximum is set to length - 1 before
		// setDisplayedValues so the picker range 0..length-1 exactly matches the label count; with
		// three values the range is 0..2.
		String[] shortDescriptions = (String[]) Stream.of(Co2SensorNode.Co2SensorFunction.pickerValues).map(new SettingsCallback(this, 1)).toArray(new CO2DemandCallbacks(8));
		functionPicker.setMaxValue(shortDescriptions.length - 1);
		functionPicker.setDisplayedValues(shortDescriptions);
		// Without wrapping, the wheel stops at the first and last entries instead of cycling.
		functionPicker.setWrapSelectorWheel(false);
		functionPicker.setOnValueChangedListener(new SettingsPickerListener(this, 0));

		shortDescriptions = (String[]) Stream.of(Co2SensorNode.Co2SensorPriority.pickerValues).map(new SettingsCallback(this, 2)).toArray(new CO2DemandCallbacks(9));
		priorityPicker.setMaxValue(shortDescriptions.length - 1);
		priorityPicker.setDisplayedValues(shortDescriptions);
		priorityPicker.setWrapSelectorWheel(false);
		priorityPicker.setOnValueChangedListener(new SettingsPickerListener(this, 1));

		// Titles read as the zone string plus " 1" to " 8", while the ZoneClickListener index runs
		// 0 to 7, one less than the displayed number.
		co2Zone1Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 1");
		co2Zone1.setOnClickListener(new ZoneClickListener(this, 0));
		co2Zone2Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 2");
		co2Zone2.setOnClickListener(new ZoneClickListener(this, 1));
		co2Zone3Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 3");
		co2Zone3.setOnClickListener(new ZoneClickListener(this, 2));
		co2Zone4Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 4");
		co2Zone4.setOnClickListener(new ZoneClickListener(this, 3));
		co2Zone5Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 5");
		co2Zone5.setOnClickListener(new ZoneClickListener(this, 4));
		co2Zone6Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 6");
		co2Zone6.setOnClickListener(new ZoneClickListener(this, 5));
		co2Zone7Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 7");
		co2Zone7.setOnClickListener(new ZoneClickListener(this, 6));
		co2Zone8Title.setText(getString(R.string.Installer_ExternalInputs_CO2DemandSettings_zone) + " 8");
		co2Zone8.setOnClickListener(new ZoneClickListener(this, 7));

		return view;
	}

	/**
	 * Each value stream is observed on the main thread because its consumer sets TextView text,
	 * and the subscriptions are added to sessionDisposables. After subscribing, readProperty with
	 * RefreshMode.ACTUAL requests the current value from the unit.
	 */
	@Override
	public final void onUnitDataChanged(VentilationControl unitData)
	{
		if (unitData != null)
		{
			LazyValue<Co2SensorNode> zone1Controller = unitData.zone1Controller;
			sessionDisposables.add(((Co2SensorNode) zone1Controller.getValue()).functionMode.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingsUpdateConsumer(this, 2)));

			((EnumAttribute) ((Co2SensorNode) zone1Controller.getValue()).functionMode.getValue()).readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(10));

			sessionDisposables.add(((Co2SensorNode) zone1Controller.getValue()).priorityMode.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingsUpdateConsumer(this, 3)));

			((EnumAttribute) ((Co2SensorNode) zone1Controller.getValue()).priorityMode.getValue()).readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(11));
		} else
		{
			// updatePickers reads getCurrentUnitData itself rather than this null argument, so the
			// pickers are hidden only when that call returns a unit.
			updatePickers(false, false);
		}
	}

	/**
	 * A null Boolean leaves that picker as it is, and a missing unit leaves both unchanged. When
	 * showing, the current node value is looked up in pickerValues by identity: if it equals
	 * pickerValues[2], the picker is set to 2; if absent or not found, INITIAL_INDEX is used.
	 */
	public final void updatePickers(Boolean showFunction, Boolean showPriority)
	{
		VentilationControl vc = getCurrentUnitData();

		if (vc != null && showFunction != null)
		{
			if (showFunction)
			{
				Co2SensorNode.Co2SensorFunction[] values = Co2SensorNode.Co2SensorFunction.pickerValues;
				// orElse(null) turns an absent value into null, which matches no entry in the loop
				// below, so the default index stays.
				Co2SensorNode.Co2SensorFunction selectedFunction = (Co2SensorNode.Co2SensorFunction) ((Co2SensorNode) vc.zone1Controller.getValue()).functionMode.getValue().value.getValue().orElse(null);
				int defaultIndex = INITIAL_INDEX;
				for (int i = 0; i < values.length; i++)
				{
					if (values[i] == selectedFunction)
					{
						defaultIndex = i;
						break;
					}
				}

				functionPicker.setValue(defaultIndex);
				functionPicker.setVisibility(View.VISIBLE);
			} else
			{
				functionPicker.setVisibility(View.GONE);
			}
		}

		if (vc != null && showPriority != null)
		{
			if (showPriority)
			{
				Co2SensorNode.Co2SensorPriority[] values = Co2SensorNode.Co2SensorPriority.pickerValues;
				Co2SensorNode.Co2SensorPriority selectedPriority = (Co2SensorNode.Co2SensorPriority) ((Co2SensorNode) vc.zone1Controller.getValue()).priorityMode.getValue().value.getValue().orElse(null);
				int defaultIndex = INITIAL_INDEX;
				for (int i = 0; i < values.length; i++)
				{
					if (values[i] == selectedPriority)
					{
						defaultIndex = i;
						break;
					}
				}

				priorityPicker.setValue(defaultIndex);
				priorityPicker.setVisibility(View.VISIBLE);
			} else
			{
				priorityPicker.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Any state other than CONNECTED_SESSION_STARTED closes this screen: on phones the hosting
	 * activity finishes, and on tablets the fragment back stack is popped.
	 */
	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState)
	{
		if (connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED)
		{
			if (PickerDialogs.isNotTablet(getContext()))
			{
				getActivity().finish();
			} else
			{
				getFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Intentionally empty; a unit change needs no handling here.
	 */
	@Override
	public final void onUnitChanged(Gateway g)
	{

	}
}
