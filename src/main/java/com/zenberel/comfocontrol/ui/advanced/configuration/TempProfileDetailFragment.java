/*
 * Shows a configuration screen with four rows, one comfort-mode choice and three temperature-style
 * settings, each with a NumberPicker that opens below its row. When unit data arrives,
 * onUnitDataChanged subscribes to the device's comfort-mode setting and to the current and step
 * values of tempCurve, humidityCurve and tempLimit, each paired with the temperature unit, and
 * asks the device to read them. onCreate debounces four PublishProcessors by 600 ms before their
 * consumers see a value, and onCreateView attaches a listener to each picker. Row clicks call
 * updateRowVisibility so at most one picker is open, positioned on the value the device currently
 * reports.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.annotation.SuppressLint;
import io.reactivex.Observable;
import org.javatuples.Pair;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.VentilationControl;
import app.milevex.TempHumControl;
import app.milevex.TempHumControl.ComfortMode;
import app.codec.Uint8RefCodec;
import app.device.ConnectionSession;
import app.device.NetworkObject.RefreshMode;
import app.dialog.DialogManager;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.injection.Message2;
import app.listeners.TempProfileCallback;
import app.listeners.TempProfilePickerListener;
import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class TempProfileDetailFragment extends BaseVentilationFragment {
    /**
     * Picker position used when the reported mode is not among the picker values, or, for the
     * temperature rows, when no listed value is at or below the rounded current value.
     */
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.tempprofile_fixed_mode_container)
    View fixedModeContainer;
    @BindView(R.id.numberpicker_mode)
    NumberPicker modePicker;
    @BindView(R.id.row_mode_value)
    TextView modeValue;

    @BindView(R.id.numberpicker_warm)
    NumberPicker warmPicker;
    @BindView(R.id.row_warm_value)
    TextView warmValue;

    @BindView(R.id.numberpicker_normal)
    NumberPicker normalPicker;
    @BindView(R.id.row_normal_value)
    TextView normalValue;

    @BindView(R.id.numberpicker_cool)
    NumberPicker coolPicker;
    @BindView(R.id.row_cool_value)
    TextView coolValue;

    // processors that pass on only the last value after 600 ms
    public PublishProcessor<ComfortMode> modeProcessor;
    public PublishProcessor<Integer> warmProcessor;
    public PublishProcessor<Integer> normalProcessor;
    public PublishProcessor<Integer> coolProcessor;

    /**
     * Unit used to round the device's raw value before it is matched against warmValues,
     * normalValues and coolValues; it starts as Celsius.
     */
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;
    /**
     * Each list is indexed like its picker's positions: updateRowVisibility searches it from index
     * 0 for the first entry at or below the rounded current value and passes that index to
     * setValue.
     */
    public ArrayList<Integer> warmValues;
    public ArrayList<Integer> normalValues;
    public ArrayList<Integer> coolValues;

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lists start empty, and while a list is empty its picker always opens at
        // DEFAULT_INDEX.
        warmValues = new ArrayList<>();
        normalValues = new ArrayList<>();
        coolValues = new ArrayList<>();

        modeProcessor = PublishProcessor.create();
        // Scrolling the wheel across several modes within 600 ms sends only the last one.
        // onBackpressureDrop discards values the consumer cannot take yet. The subscription is
        // disposed when the fragment is destroyed.
        modeProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(this.<ComfortMode>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new TempProfileConsumer(this, 0));

        // Same debounce, drop and destroy binding as the mode processor; the consumers of warm,
        // normal and cool are built with indexes 1, 2 and 3 instead of 0.
        warmProcessor = PublishProcessor.create();
        warmProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new TempProfileConsumer(this, 1));

        normalProcessor = PublishProcessor.create();
        normalProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new TempProfileConsumer(this, 2));

        coolProcessor = PublishProcessor.create();
        coolProcessor.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop()
                .compose(this.<Integer>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new TempProfileConsumer(this, 3));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_tempprofile_configuration, container, false);

        // Binding must come before the picker fields are used below; until then they are null.
        ButterKnife.bind(this, view);

        // One display string per entry of ComfortMode.pickerValues, in the same order, so picker
        // position i stands for pickerValues[i]; updateRowVisibility relies on that order when it
        // looks up the current mode.
        String[] availableValues = (String[]) Stream.of(ComfortMode.pickerValues).map(new TempProfileCallback(this, 0))
                .toArray(new UiFilterFactory(22));

        modePicker.setWrapSelectorWheel(false);
        // Positions run from the default minimum 0 to length - 1, e.g. three modes give a maximum
        // of 2; with wrapping off, scrolling stops at either end instead of jumping from last to
        // first.
        modePicker.setMaxValue(availableValues.length - 1);
        modePicker.setDisplayedValues(availableValues);
        modePicker.setOnValueChangedListener(new TempProfilePickerListener(this, 0));

        warmPicker.setWrapSelectorWheel(false);
        // The three temperature pickers get no range or displayed values here, only a listener
        // each, with indexes 1 to 3 matching their processors' consumers.
        warmPicker.setOnValueChangedListener(new TempProfilePickerListener(this, 1));

        normalPicker.setWrapSelectorWheel(false);
        normalPicker.setOnValueChangedListener(new TempProfilePickerListener(this, 2));

        coolPicker.setWrapSelectorWheel(false);
        coolPicker.setOnValueChangedListener(new TempProfilePickerListener(this, 3));

        return view;
    }

    @Override
    public final void onUnitDataChanged(@Nullable final VentilationControl data) {
        // Both the data and its gateway must be present; otherwise nothing is subscribed and every
        // picker is hidden. All subscriptions go into sessionDisposables rather than being bound
        // to the fragment lifecycle.
        if (data != null && data.gateway != null) {
            // The session handler's serviceSupplierList holds the temperature-unit codec whose
            // relay is paired with every temperature value below.
            ConnectionSession reference = data.gateway.sessionHandler;
            TempHumControl control = data.fanStatusSource.getValue();
            // Values are moved to the main thread so the consumer can touch views; the following
            // read requests only the ACTUAL mode, with no range or step.
            sessionDisposables.add(control.comfortModeSetting.getValue().value.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempProfileConsumer(this, 4)));
            data.fanStatusSource.getValue().comfortModeSetting.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL),
                    new UiFilterFactory(23));
            // combineLatest emits nothing until both the unit relay and tempCurve's current value
            // have emitted once, then emits a new Pair on each change of either, so a unit switch
            // re-emits the last known value with the new unit.
            sessionDisposables.add(Observable.combineLatest( reference.serviceSupplierList.getValue().getRelay(),
                    data.fanStatusSource.getValue().tempCurve.getValue().current, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempProfileConsumer(this, 6)));

            // Same lazy value as reference.serviceSupplierList; the remaining combinations read it
            // through this local.
            LazyValue<Uint8RefCodec<TemperatureUnit>> unit = reference.serviceSupplierList;
            // warm
            sessionDisposables.add(Observable.combineLatest( unit.getValue().getRelay(),
                    data.fanStatusSource.getValue().tempCurve.getValue().step, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempPickerConsumer(this, data, 2)));

            // One read asks for tempCurve's current value, range and step together.
            data.fanStatusSource.getValue().tempCurve.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL, RefreshMode.RANGE,
                    RefreshMode.STEP), new TempProfileCallback(this, 7));

            // normal
            sessionDisposables.add(Observable.combineLatest( unit.getValue().getRelay(),
                    data.fanStatusSource.getValue().humidityCurve.getValue().current, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempProfileConsumer(this, 7)));
            // Step values go to TempPickerConsumer together with the unit data, while current
            // values go to TempProfileConsumer; the step consumer indexes are 2 for tempCurve, 0
            // for humidityCurve and 1 for tempLimit.
            sessionDisposables.add(Observable.combineLatest( unit.getValue().getRelay(),
                    data.fanStatusSource.getValue().humidityCurve.getValue().step, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempPickerConsumer(this, data, 0)));

            data.fanStatusSource.getValue().humidityCurve.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL, RefreshMode.RANGE,
                    RefreshMode.STEP), new TempProfileCallback(this, 5));
            // cool
            sessionDisposables.add(Observable.combineLatest( unit.getValue().getRelay(),
                    data.fanStatusSource.getValue().tempLimit.getValue().current, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempProfileConsumer(this, 5)));
            sessionDisposables.add(Observable.combineLatest( unit.getValue().getRelay(),
                    data.fanStatusSource.getValue().tempLimit.getValue().step, Pair::with).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TempPickerConsumer(this, data, 1)));

            data.fanStatusSource.getValue().tempLimit.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL, RefreshMode.RANGE, RefreshMode
                    .STEP), new TempProfileCallback(this, 6));
            // Returning here keeps the hide-all fallback from running once the subscriptions are
            // set up.
            return;
        }

        // Hide everything
        updateRowVisibility(false, false, false, false);
    }

    @Override
    public final void onUnitChanged(@Nullable Gateway gateway) {
        // A non-null gateway changes nothing here; the pickers stay as they are until
        // onUnitDataChanged runs.
        if (gateway == null) {
            // hide all pickers when there is no gateway
            updateRowVisibility(false, false, false, false);
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        // not used
    }

    @OnClick(R.id.row_mode)
    public void modeClicked() {
        // True when the mode picker is already open, in which case the click closes every picker;
        // otherwise only the mode picker opens and the other three close.
        boolean hidden = modePicker.getVisibility() == View.VISIBLE;
        if (hidden) {
            updateRowVisibility(false, false, false, false);
        } else {
            updateRowVisibility(true, false, false, false);
        }
    }

    /**
     * Each argument has three states: null leaves that picker untouched, false sets it GONE, true
     * positions it and sets it VISIBLE. A picker asked to show stays as it is while there is no
     * current unit data.
     */
    public final void updateRowVisibility(@Nullable Boolean mode, @Nullable Boolean warm, @Nullable Boolean normal, @Nullable Boolean cool) {
        if (mode != null) {
            if (mode) {
                ComfortMode[] modeValues = ComfortMode.pickerValues;
                VentilationControl unitData = getCurrentUnitData();
                if (unitData != null) {
                    // orElse(null) turns an empty reported value into null, which matches no
                    // entry, so the index stays DEFAULT_INDEX.
                    ComfortMode currentValue = (ComfortMode) unitData.fanStatusSource.getValue().comfortModeSetting.getValue().value
                            .getValue().orElse(null);

                    int index = DEFAULT_INDEX;

                    // Linear search by identity where the first match wins; e.g. if the device
                    // reports the second entry of pickerValues, the picker is set to 1.
                    for (int i = 0; i < modeValues.length; i++) {
                        if (modeValues[i] == currentValue) {
                            index = i;
                            break;
                        }
                    }

                    modePicker.setValue(index);
                    modePicker.setVisibility(View.VISIBLE);
                }
            } else {
                modePicker.setVisibility(View.GONE);
            }
        }

        if (warm != null) {
            if (warm) {
                VentilationControl unitData = getCurrentUnitData();
                if (unitData != null) {

                    Integer currentValue = (Integer) unitData.fanStatusSource.getValue().tempCurve.getValue().current
                            .getValue().orElse(null);

                    // Without a reported value the picker keeps its previous position but is still
                    // shown.
                    if (currentValue != null) {
                        // Example: warmValues [26, 25, 24, 23] and a rounded value of 24 skip 26
                        // and 25 and stop at 24, so index 2; a rounded value of 22 matches nothing
                        // and the index stays 0.
                        int roundedTemp = temperatureUnit.roundedTemperature(currentValue);

                        int index = DEFAULT_INDEX;
                        for (int i = 0; i < warmValues.size(); i++) {
                            int temperature = warmValues.get(i);
                            if (temperature <= roundedTemp) {
                                index = i;
                                break;
                            }
                        }
                        warmPicker.setValue(index);
                    }

                    warmPicker.setVisibility(View.VISIBLE);
                }
            } else {
                warmPicker.setVisibility(View.GONE);
            }
        }

        if (normal != null) {
            if (normal) {
                VentilationControl unitData = getCurrentUnitData();
                if (unitData != null) {

                    Integer currentValue = (Integer) unitData.fanStatusSource.getValue().humidityCurve.getValue().current
                            .getValue().orElse(null);

                    if (currentValue != null) {
                        // Same search as the warm row, over normalValues and humidityCurve's
                        // current value.
                        int roundedTemp = temperatureUnit.roundedTemperature(currentValue);

                        int index = DEFAULT_INDEX;
                        for (int i = 0; i < normalValues.size(); i++) {
                            int temperature = normalValues.get(i);
                            if (temperature <= roundedTemp) {
                                index = i;
                                break;
                            }
                        }
                        normalPicker.setValue(index);
                    }

                    normalPicker.setVisibility(View.VISIBLE);
                }
            } else {
                normalPicker.setVisibility(View.GONE);
            }
        }

        if (cool != null) {
            if (cool) {
                VentilationControl unitData = getCurrentUnitData();
                if (unitData != null) {

                    Integer currentValue = (Integer) unitData.fanStatusSource.getValue().tempLimit.getValue().current
                            .getValue().orElse(null);

                    if (currentValue != null) {
                        // Same search over coolValues and tempLimit's current value.
                        int roundedTemp = temperatureUnit.roundedTemperature(currentValue);

                        int index = DEFAULT_INDEX;
                        for (int i = 0; i < coolValues.size(); i++) {
                            int temperature = coolValues.get(i);
                            if (temperature <= roundedTemp) {
                                index = i;
                                break;
                            }
                        }
                        coolPicker.setValue(index);
                    }
                    coolPicker.setVisibility(View.VISIBLE);
                }
            } else {
                coolPicker.setVisibility(View.GONE);
            }
        }
    }

    public final void reportUpdateFailure() {
        // The failure is shown through the shared DialogManager instance, with the message given
        // as a dotted key wrapped in Message2.
        DialogManager dialogManager = DialogManager.instance;
        String message = "Config.TemperatureProfile.updateFailed";
        dialogManager.showErrorAlert(new Message2(message), new UiFilterFactory(24));
    }

    @OnClick(R.id.row_warm)
    public void tempActiveClicked() {
        // Same toggle as modeClicked for the warm picker; the binding class routes row clicks here
        // through TempActiveClickListener.
        boolean hidden = warmPicker.getVisibility() == View.VISIBLE;
        if (hidden) {
            updateRowVisibility(false, false, false, false);
        } else {
            updateRowVisibility(false, true, false, false);
        }
    }

    @OnClick(R.id.row_normal)
    public void humComfortClicked() {
        // Same toggle for the normal picker, reached through HumComfortClickListener.
        boolean hidden = normalPicker.getVisibility() == View.VISIBLE;
        if (hidden) {
            updateRowVisibility(false, false, false, false);
        } else {
            updateRowVisibility(false, false, true, false);
        }
    }

    @OnClick(R.id.row_cool)
    public void humProtectionClicked() {
        // Same toggle for the cool picker, reached through HumProtectionClickListener.
        boolean hidden = coolPicker.getVisibility() == View.VISIBLE;
        if (hidden) {
            updateRowVisibility(false, false, false, false);
        } else {
            updateRowVisibility(false, false, false, true);
        }
    }
}
