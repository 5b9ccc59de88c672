/*
 * Lets the user choose one of TempHumControl.TempHumMode.pickerValues for three unit settings,
 * each through a NumberPicker that stays hidden until its row is tapped. onCreate builds three
 * debounced processors that feed SensorVentConsumer indexes 0 to 2. onCreateView binds the views,
 * gives every picker the same labels and attaches a SensorventPickerListener with the matching
 * index. onUnitDataChanged subscribes consumers 3 to 5 to the unit's three mode selectors and
 * requests their actual values. The row click handlers call updatePickerVisibility, which opens at
 * most one picker at a time and positions it on the current mode.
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

import app.callbacks.VentilationControl;
import app.milevex.TempHumControl;
import app.device.NetworkObject;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.listeners.SensorventCallback;
import app.listeners.SensorventPickerListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.ui.BaseVentilationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class SensorventDetailFragment extends BaseVentilationFragment {

    public static final int INITIAL_INDEX = 0;
    /**
     * Filled by ButterKnife.bind in onCreateView and nulled again by unbind, so these views are
     * usable only while the view exists.
     */
    @BindView(R.id.numberpicker_temp_passive)
    NumberPicker tempPassivePicker;
    @BindView(R.id.numberpicker_humidity_comfort)
    NumberPicker humComfortPicker;
    @BindView(R.id.numberpicker_humidity_protection)
    NumberPicker humProtectionPicker;
    @BindView(R.id.row_temp_passive_value)
    TextView tempPassiveValue;
    @BindView(R.id.row_humidity_comfort_value)
    TextView humComfortValue;
    @BindView(R.id.row_humidity_protection_value)
    TextView humProtectionValue;
    /**
     * Created in onCreate, which runs before onCreateView attaches the picker listeners, so all
     * three exist before any picker does.
     */
    public PublishProcessor<TempHumControl.TempHumMode> tempPassiveProcessor;
    public PublishProcessor<TempHumControl.TempHumMode> humComfortProcessor;
    public PublishProcessor<TempHumControl.TempHumMode> humProtectionProcessor;

    @Override
    @SuppressLint("CheckResult")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Picker edits for passive temperature are pushed here. Debounce delivers only the value
        // still set 600 ms after the last change, so scrolling from index 0 to 3 sends one update,
        // not three. Values that arrive while the consumer is busy are dropped. The subscription
        // ends when the fragment is destroyed.
        tempPassiveProcessor = PublishProcessor.create();
        tempPassiveProcessor.debounce(600L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SensorVentConsumer(this, 0));

        // Same debounce, drop and destroy-bound lifetime as the passive temperature pipeline, but
        // delivered to consumer index 1.
        humComfortProcessor = PublishProcessor.create();
        humComfortProcessor.debounce(600L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SensorVentConsumer(this, 1));

        // Identical again apart from delivering to index 2, so indexes 0 to 2 match the
        // SensorventPickerListener indexes used in onCreateView.
        humProtectionProcessor = PublishProcessor.create();
        humProtectionProcessor.debounce(600L, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SensorVentConsumer(this, 2));
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sensorvent_configuration, container, false);
        // Must run before any picker is used below, because it fills the @BindView fields, which
        // are null until then.
        ButterKnife.bind(this, view);

        // Builds one label per mode in pickerValues order, so picker index i stands for
        // pickerValues[i].
        String[] tempPassiveValuesDisplayed = (String[]) Stream.of(TempHumControl.TempHumMode.pickerValues)
            .map(new SensorventCallback(this, 0))
            .toArray(String[]::new);
        // With wrapping off, scrolling stops at the first and last mode instead of cycling from
        // one to the other.
        tempPassivePicker.setWrapSelectorWheel(false);
        // The minimum stays at NumberPicker's default of 0, so the range is 0 to length - 1. With
        // four modes the max is 3, and an empty list would give -1, which NumberPicker rejects.
        tempPassivePicker.setMaxValue(tempPassiveValuesDisplayed.length - 1);
        tempPassivePicker.setDisplayedValues(tempPassiveValuesDisplayed);
        tempPassivePicker.setOnValueChangedListener(new SensorventPickerListener(this, 0));

        // Both humidity pickers reuse the temperature labels and range, so the same index maps to
        // the same mode on every picker.
        humComfortPicker.setWrapSelectorWheel(false);
        humComfortPicker.setMaxValue(tempPassiveValuesDisplayed.length - 1);
        humComfortPicker.setDisplayedValues(tempPassiveValuesDisplayed);
        humComfortPicker.setOnValueChangedListener(new SensorventPickerListener(this, 1));

        humProtectionPicker.setWrapSelectorWheel(false);
        humProtectionPicker.setMaxValue(tempPassiveValuesDisplayed.length - 1);
        humProtectionPicker.setDisplayedValues(tempPassiveValuesDisplayed);
        humProtectionPicker.setOnValueChangedListener(new SensorventPickerListener(this, 2));

        return view;
    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl data) {
        if (data != null) {
            final TempHumControl tempHum = data.fanStatusSource.getValue();

            // observeOn moves delivery to the Android main thread, and consumer index 3 receives
            // the temperature selector's values.
            Disposable d1 = tempHum.tempModeSelector.getValue().value.
                observeOn(
                    AndroidSchedulers.mainThread()).
                subscribe(
                    new SensorVentConsumer(this, 3));
            // This subscription is tracked in sessionDisposables rather than tied to fragment
            // destruction like the processors from onCreate.
            sessionDisposables.add(d1);
            // The read is requested only after subscribing, so a value the read publishes is not
            // missed even if the stream does not replay.
            tempHum.tempModeSelector.getValue()
                .readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                    new UiFilterFactory(19));

            // humidityModeSelector feeds index 4 and comfortModeSelector below feeds index 5, each
            // subscribed before its read for the same reason.
            Disposable d2 = tempHum.humidityModeSelector.getValue().value.
                observeOn(
                    AndroidSchedulers.mainThread()).
                subscribe(
                    new SensorVentConsumer(this, 4));
            sessionDisposables.add(d2);
            tempHum.humidityModeSelector.getValue()
                .readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                    new UiFilterFactory(20));

            Disposable d3 = tempHum.comfortModeSelector.getValue().value.
                observeOn(
                    AndroidSchedulers.mainThread()).
                subscribe(
                    new SensorVentConsumer(this, 5));
            sessionDisposables.add(d3);

            tempHum.comfortModeSelector.getValue()
                .readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                    new UiFilterFactory(21));

        } else {
            // Without unit data there is no current mode to seed from, so every picker is hidden.
            updatePickerVisibility(false, false, false, false);
        }
    }

    @OnClick(R.id.row_temp_passive)
    public
    void tempPassiveClicked() {
        // Tapping the row of an open picker closes all the pickers. Otherwise the tap opens this
        // picker and closes the other two.
        if (tempPassivePicker.getVisibility() == View.VISIBLE) {
            updatePickerVisibility(false, false, false, false);
        } else {
            updatePickerVisibility(true, false, false, false);
        }
    }

    @OnClick(R.id.row_humidity_comfort)
    public
    void humComfortClicked() {
        if (humComfortPicker.getVisibility() == View.VISIBLE) {
            updatePickerVisibility(false, false, false, false);
        } else {
            // The third argument is humidityComfort, so this opens the humidity comfort picker and
            // closes the rest.
            updatePickerVisibility(false, false, true, false);
        }
    }

    @OnClick(R.id.row_humidity_protection)
    public
    void humProtectionClicked() {
        if (humProtectionPicker.getVisibility() == View.VISIBLE) {
            updatePickerVisibility(false, false, false, false);
        } else {
            updatePickerVisibility(false, false, false, true);
        }
    }

    /**
     * Shows an error alert for a failed sensor ventilation update through the shared DialogManager
     * instance, using no fragment state.
     */
    public final void reportUpdateFailure() {
        DialogManager.instance
            .showErrorAlert(
                new Message2("Config.SensorVentilation.updateFailed"),
                new UiFilterFactory(18));
    }

    /**
     * For each argument, null leaves that picker as it is, false hides it with GONE, and true
     * positions it on the current mode and shows it. The true case does nothing when
     * getCurrentUnitData returns null, so a closed picker stays closed.
     */
    public final void updatePickerVisibility(
        @Nullable Boolean tempPassive,
        @Nullable Boolean rhTempControlled,
        @Nullable Boolean humidityComfort,
        @Nullable Boolean humidityProtection) {
        if (tempPassive != null) {
            if (tempPassive) {
                TempHumControl.TempHumMode[] values = TempHumControl.TempHumMode.pickerValues;
                VentilationControl data = getCurrentUnitData();
                if (data != null) {
                    TempHumControl tempHum = data.fanStatusSource.getValue();
                    // The value is empty until a mode has been read, and null then matches no
                    // picker entry.
                    TempHumControl.TempHumMode currentValue = tempHum.tempModeSelector.getValue().value.getValue()
                        .orElse(null);
                    // Index of the current mode in the picker, first entry if not found
                    int currentSelection = 0;
                    // With pickerValues [A, B, C] and current mode C, the loop stops at i = 2 and
                    // the picker opens on C.
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == currentValue) {
                            currentSelection = i;
                            break;
                        }
                    }
                    // The value is set before the picker becomes visible so that it first appears
                    // on the current mode. NumberPicker.setValue does not call the value-change
                    // listener, so seeding sends no change.
                    tempPassivePicker.setValue(currentSelection);
                    tempPassivePicker.setVisibility(View.VISIBLE);
                }
            } else {
                tempPassivePicker.setVisibility(View.GONE);
            }
        }

        if (humidityComfort != null) {
            if (humidityComfort) {
                TempHumControl.TempHumMode[] values = TempHumControl.TempHumMode.pickerValues;
                VentilationControl data = getCurrentUnitData();
                if (data != null) {
                    TempHumControl tempHum = data.fanStatusSource.getValue();
                    // The humidity comfort picker is seeded from humidityModeSelector, the
                    // selector that consumer 4 observes.
                    TempHumControl.TempHumMode currentValue = tempHum.humidityModeSelector.getValue().value.getValue()
                        .orElse(null);
                    int currentSelection = 0;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == currentValue) {
                            currentSelection = i;
                            break;
                        }
                    }
                    humComfortPicker.setValue(currentSelection);
                    humComfortPicker.setVisibility(View.VISIBLE);
                }
            } else {
                humComfortPicker.setVisibility(View.GONE);
            }
        }

        if (humidityProtection != null) {
            if (humidityProtection) {
                TempHumControl.TempHumMode[] values = TempHumControl.TempHumMode.pickerValues;
                VentilationControl data = getCurrentUnitData();
                if (data != null) {
                    TempHumControl tempHum = data.fanStatusSource.getValue();
                    // The humidity protection picker is seeded from comfortModeSelector, the
                    // selector that consumer 5 observes.
                    TempHumControl.TempHumMode currentValue = tempHum.comfortModeSelector.getValue().value.getValue()
                        .orElse(null);
                    int currentSelection = 0;
                    for (int i = 0; i < values.length; i++) {
                        if (values[i] == currentValue) {
                            currentSelection = i;
                            break;
                        }
                    }
                    humProtectionPicker.setValue(currentSelection);
                    humProtectionPicker.setVisibility(View.VISIBLE);
                }
            } else {
                humProtectionPicker.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
        // Losing the unit closes every picker, while a non-null gateway leaves them as they are.
        if (gateway == null) {
            updatePickerVisibility(false, false, false, false);
        }
    }
}
