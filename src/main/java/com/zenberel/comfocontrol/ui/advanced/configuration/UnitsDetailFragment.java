/*
 * Lets the user choose the temperature and flow units for a ventilation unit with two number
 * pickers. Picker moves go into two publish processors, and UnitsConsumer handles their debounced
 * output. When unit data arrives, the fragment subscribes to the current values and requests a
 * fresh read, and UnitsConsumer handles those values too. Row clicks toggle the pickers through
 * updatePickers, which seeds each picker with the unit's current value. The processors must exist
 * before onCreateView installs the picker listeners, and creating them in onCreate ensures this.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.attribute.EnumAttribute;
import app.milevex.VentilationConfig;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.ui.BaseVentilationFragment;
import app.listeners.FragmentCallback;
import app.domain.TemperatureUnit;
import app.util.ResourceResolver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class UnitsDetailFragment extends BaseVentilationFragment
{
    /**
     * The picker position used when the current value is unknown or is not among the choices.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.numberpicker_temperature)
    NumberPicker temperaturePicker;

    @BindView(R.id.numberpicker_flow)
    NumberPicker flowPicker;

    @BindView(R.id.row_temperature_value)
    TextView temperatureValue;

    @BindView(R.id.row_flow_value)
    TextView flowValue;

    /**
     * Receives the unit at the picker position on every wheel change. It is created in onCreate.
     */
    public PublishProcessor<TemperatureUnit> temperatureProcessor;

    /**
     * Receives the flow unit at the picker position on every wheel change. It is created in
     * onCreate.
     */
    public PublishProcessor<VentilationConfig.FlowUnit> flowProcessor;

    //region Override and helper methods

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The 600 ms debounce forwards only the value the wheel rests on. For example, passing
        // three entries within 600 ms gives a single emission. Values the subscriber cannot take
        // yet are dropped, and the subscription ends at DESTROY.
        this.temperatureProcessor = PublishProcessor.create();
        this.temperatureProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new UnitsConsumer(this, 0));

        this.flowProcessor = PublishProcessor.create();
        // Flow choices use the same debounce and lifetime as temperature, but go to UnitsConsumer
        // case 1 instead of case 0.
        this.flowProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(new UnitsConsumer(this, 1));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_units_configuration, container, false);
        ButterKnife.bind(this, rootView);

        {
            // Labels follow the order of TemperatureUnit.pickerValues, so picker position i stands
            // for pickerValues[i]. With three units, for example, the range is 0 to 2.
            String[] temperatureValues = Stream.of(TemperatureUnit.pickerValues).map(temperatureUnit -> ResourceResolver.resolveString(temperatureUnit.description(), getContext())).toArray(String[]::new);
            // Without wrapping, the ends of the list are hard stops.
            this.temperaturePicker.setWrapSelectorWheel(false);
            this.temperaturePicker.setMaxValue(temperatureValues.length - 1);
            this.temperaturePicker.setDisplayedValues(temperatureValues);
            // Every value change is pushed, including positions passed while scrolling, and the
            // debounce set up in onCreate trims them.
            this.temperaturePicker.setOnValueChangedListener((picker, oldVal, newVal) -> this.temperatureProcessor.onNext(TemperatureUnit.pickerValues[newVal]));
        }

        {
            String[] flowValues = Stream.of(VentilationConfig.FlowUnit.pickerValues).map(flowUnit -> ResourceResolver.resolveString(flowUnit.description(), getContext())).toArray(String[]::new);
            this.flowPicker.setWrapSelectorWheel(false);
            this.flowPicker.setMaxValue(flowValues.length - 1);
            this.flowPicker.setDisplayedValues(flowValues);
            // Maps the position back to the same array the labels came from.
            this.flowPicker.setOnValueChangedListener((picker, oldVal, newVal) -> this.flowProcessor.onNext(VentilationConfig.FlowUnit.pickerValues[newVal]));
        }

        return rootView;
    }

    @Override
    public final void onConnectionStateChanged(final GatewayConnection.ConnectionState connState)
    {
        // not needed
    }

    @Override
    public final void onUnitDataChanged(final VentilationControl unitData)
    {
        if (unitData != null) {
            // Each subscription observes on the main thread because UnitsConsumer changes views,
            // and it is kept in sessionDisposables.
            this.sessionDisposables.add(unitData.fanStatusSource.getValue().comfortModeAdapter.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new UnitsConsumer(this, 2)));
            ((EnumAttribute<TemperatureUnit>) unitData.fanStatusSource.getValue().comfortModeAdapter.getValue()).readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new FragmentCallback(1));

            this.sessionDisposables.add(unitData.ventilationStatusSource.getValue().flowUnit.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new UnitsConsumer(this, 3)));
            unitData.ventilationStatusSource.getValue().flowUnit.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new FragmentCallback(2));
        } else {
            // Without unit data, both pickers are closed.
            updatePickers(false, false);
        }
    }

    @Override
    public final void onUnitChanged(final Gateway node)
    {
        // Only a null unit is acted on here, and it closes both pickers.
        if (node == null) {
            updatePickers(false, false);
        }
    }
    //endregion

    //region Buttons

    @OnClick(R.id.row_temperature)
    public void temperatureClicked()
    {
        // Tapping an open temperature picker closes it. Otherwise the temperature picker opens and
        // the flow picker closes, so a click never leaves both open.
        if (this.temperaturePicker.getVisibility() == View.VISIBLE) {
            updatePickers(false, false);
        } else {
            updatePickers(true, false);
        }
    }

    @OnClick(R.id.row_flow)
    public void flowClicked()
    {
        if (this.flowPicker.getVisibility() == View.VISIBLE) {
            updatePickers(false, false);
        } else {
            updatePickers(false, true);
        }
    }

    /**
     * A null argument leaves that picker as it is, false hides it, and true positions it on the
     * current value and shows it. For example, updatePickers(true, false) opens temperature and
     * hides flow.
     */
    public final void updatePickers(Boolean temperatureVisible, Boolean flowVisible)
    {
        if (temperatureVisible != null) {
            if (temperatureVisible) {
                TemperatureUnit[] temperatureUnits = TemperatureUnit.pickerValues;

                VentilationControl unitData = this.getCurrentUnitData();
                // Without unit data, the picker is neither positioned nor shown.
                if (unitData != null) {
                    TemperatureUnit currentTemperatureMode = unitData.fanStatusSource.getValue().comfortModeAdapter.getValue().value.getValue().orElse(null);
                    // Position 0 is used if the current unit is absent or not in pickerValues. If
                    // it equals pickerValues[2], the loop stops at 2.
                    int selectedPosition = DEFAULT_INDEX;
                    for (int i = 0; i < temperatureUnits.length; i++) {
                        if (temperatureUnits[i] == currentTemperatureMode) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    // The value is set before the picker is shown, so it opens on the current
                    // unit.
                    this.temperaturePicker.setValue(selectedPosition);
                    this.temperaturePicker.setVisibility(View.VISIBLE);
                }
            } else {
                this.temperaturePicker.setVisibility(View.GONE);
            }
        }

        if (flowVisible != null) {
            if (flowVisible) {
                VentilationConfig.FlowUnit[] flowUnits = VentilationConfig.FlowUnit.pickerValues;

                VentilationControl unitData = this.getCurrentUnitData();
                if (unitData != null) {
                    // Uses the same lookup as for temperature, against the flow unit list.
                    VentilationConfig.FlowUnit currentFlow = unitData.ventilationStatusSource.getValue().flowUnit.getValue().value.getValue().orElse(null);
                    int selectedPosition = DEFAULT_INDEX;
                    for (int i = 0; i < flowUnits.length; i++) {
                        if (flowUnits[i] == currentFlow) {
                            selectedPosition = i;
                            break;
                        }
                    }
                    this.flowPicker.setValue(selectedPosition);
                    this.flowPicker.setVisibility(View.VISIBLE);
                }
            } else {
                this.flowPicker.setVisibility(View.GONE);
            }
        }
    }
    //endregion
}
