/*
 * Shows three rows for the on-delay, off-delay and off-mode settings, each with a NumberPicker
 * that opens when its row is clicked. onCreate builds the option lists and labels and sets up
 * three PublishProcessors, whose debounced output SwitchDelayConsumer kinds 0 to 2 write to the
 * unit; onCreateView binds the views and attaches a SwitchDelayPickerListener to each picker.
 * onUnitDataChanged subscribes the labels to the unit's boostState, airflowLimit and
 * switchOffDelayMode properties and requests a fresh read of each. applyPickerState shows or hides
 * the pickers and, when showing one, moves it to the option that matches the unit's stored value.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch;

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

import app.ui.BaseVentilationFragment;

import app.domain.ConfigNumberType;

import app.injection.IntegerConversions;
import app.injection.LazyValue;
import app.injection.Message2;

import app.device.NetworkObject;

import app.dialog.DialogManager;

import app.callbacks.VentilationControl;

import app.milevex.VentilationConfig;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.GenericCallback;

import ui.installer.listeners.SwitchDelayListener;
import ui.installer.listeners.SwitchDelayPickerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

@SuppressWarnings("unchecked")
public class SwitchDelayDetailFragment extends BaseVentilationFragment {
    /**
     * Picker position used when the stored value is missing or matches no option; with minValue
     * left at 0, this is the first entry.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.numberpicker_switch_on_delay)
    NumberPicker switchOnDelayPicker;

    @BindView(R.id.numberpicker_switch_off_delay)
    NumberPicker switchOffDelayPicker;

    @BindView(R.id.numberpicker_switch_off_mode)
    NumberPicker switchOffModePicker;

    @BindView(R.id.row_switch_on_delay_value)
    TextView switchOnDelayValue;

    @BindView(R.id.row_switch_off_delay_value)
    TextView switchOffDelayValue;

    @BindView(R.id.row_switch_off_mode_value)
    TextView switchOffModeValue;

    /**
     * Created in onCreate, each subject hands a value on only after 600 ms with no newer one, and
     * its chain ends when the fragment is destroyed.
     */
    public PublishProcessor<Integer> onDelaySubject;
    public PublishProcessor<Integer> offDelaySubject;
    public PublishProcessor<VentilationConfig.SwitchOffDelayMode> modeSubject;
    public String[] onDelayLabels;
    /**
     * Pairs of label and raw value; applyPickerState compares the unit's unsigned on-delay with
     * the Integer half, so list order equals picker order.
     */
    public ArrayList<Pair<String, Integer>> onDelayOptions;

    public String[] offDelayLabels;
    /**
     * Same shape as onDelayOptions, but matched against the unit's off-delay read as an 8-bit
     * unsigned number.
     */
    public ArrayList<Pair<String, Integer>> offDelayOptions;


    @Override
    @SuppressLint("CheckResult")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build the options
        onDelayOptions = new ArrayList<>();
        // onDelayOptions is created empty just before this forEach, and whatever the callback adds
        // sets both the labels built next and the positions applyPickerState looks up. These
        // values are in boostState's raw units, which consumer kind 3 divides by 60, so 300 shows
        // as 5 min.
        Stream.of(0, 300, 600, 900)
            .forEach(new SwitchDelayListener(this, 0));
        onDelayLabels = (String[]) Stream.of(onDelayOptions)
            .map(new GenericCallback(21))
            .toArray(new GenericCallback(22));

        offDelayOptions = new ArrayList<>();

        // Off-delay values are not scaled, so 30 here is both what the unit stores and what the
        // row shows in minutes.
        Stream.of(0, 5, 10, 15, 30, 60, 120, 180)
            .forEach(new SwitchDelayListener(this, 1));
        offDelayLabels = (String[]) Stream.of(offDelayOptions)
            .map(new GenericCallback(23))
            .toArray(new GenericCallback(24));

        // Subjects and subscribers
        onDelaySubject = PublishProcessor.create();
        // Scrolling a picker emits every position it passes. Only a value held for 600 ms is
        // written, and each chain ends when the fragment is destroyed.
        onDelaySubject
            .debounce(600, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SwitchDelayConsumer(this, 0));

        offDelaySubject = PublishProcessor.create();
        offDelaySubject
            .debounce(600, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SwitchDelayConsumer(this, 1));

        modeSubject = PublishProcessor.create();
        modeSubject
            .debounce(600, TimeUnit.MILLISECONDS)
            .onBackpressureDrop()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(new SwitchDelayConsumer(this, 2));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switchdelay_optionbox, container, false);
        ButterKnife.bind(this, view);

        switchOnDelayPicker.setDisplayedValues(onDelayLabels);
        // Positions run from the default minimum of 0 to the last label, so a position is an index
        // into the option list; NumberPicker rejects a negative maximum, so an empty label array
        // would throw here.
        switchOnDelayPicker.setMaxValue(onDelayLabels.length - 1);
        // With wrapping off, scrolling stops at the first and last option.
        switchOnDelayPicker.setWrapSelectorWheel(false);
        switchOnDelayPicker.setOnValueChangedListener(new SwitchDelayPickerListener(this, 0));

        switchOffDelayPicker.setDisplayedValues(offDelayLabels);
        switchOffDelayPicker.setMaxValue(offDelayLabels.length - 1);
        switchOffDelayPicker.setWrapSelectorWheel(false);
        switchOffDelayPicker.setOnValueChangedListener(new SwitchDelayPickerListener(this, 1));

        // Mode labels follow pickerValues in array order, which is the order applyPickerState
        // searches, so position i means pickerValues[i].
        String[] primaryModeLabels =
            (String[]) Stream.of(VentilationConfig.SwitchOffDelayMode.pickerValues)
                  .map(new SwitchDelayListener(this, 2))
                  .toArray(new GenericCallback(25));

        switchOffModePicker.setMaxValue(primaryModeLabels.length - 1);
        switchOffModePicker.setDisplayedValues(primaryModeLabels);
        switchOffModePicker.setWrapSelectorWheel(false);
        switchOffModePicker.setOnValueChangedListener(new SwitchDelayPickerListener(this, 2));

        return view;
    }

    @Override
    public final void onUnitChanged(Gateway gateway) {
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
    }

    @Override
    public final void onUnitDataChanged(VentilationControl unitData) {
        if (unitData != null) {
            LazyValue<VentilationConfig> ventilationStatus = unitData.ventilationStatusSource;

            // Each label subscription switches to the main thread before the consumer touches a
            // TextView, and is added to sessionDisposables, which the inherited class owns.
            Disposable onDelayObservation = ((VentilationConfig) ventilationStatus.getValue()).boostState.getValue().current
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchDelayConsumer(this, 3));

            // The subscription exists before readProperty is asked for the ACTUAL value, so a
            // result that the read puts into current is not missed.
            sessionDisposables.add(onDelayObservation);
            ((VentilationConfig) ventilationStatus.getValue()).boostState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new GenericCallback(27));

            Disposable offDelayObservation = ((VentilationConfig) ventilationStatus.getValue()).airflowLimit.getValue().current
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchDelayConsumer(this, 4));

            sessionDisposables.add(offDelayObservation);
            ((VentilationConfig) ventilationStatus.getValue()).airflowLimit.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new GenericCallback(28));

            Disposable modeObservation = ((VentilationConfig) ventilationStatus.getValue()).switchOffDelayMode.getValue().value
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SwitchDelayConsumer(this, 5));

            sessionDisposables.add(modeObservation);
            ((VentilationConfig) ventilationStatus.getValue()).switchOffDelayMode.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new GenericCallback(29));
        } else {
            // Without a unit, all three pickers are hidden, and the value labels keep whatever
            // they last showed.
            applyPickerState(false, false, false);
        }
    }

    /**
     * Shows the update-failed error alert through the shared DialogManager, with the
     * GenericCallback as its second argument.
     */
    public final void reportUpdateFailure() {
        DialogManager.instance.showErrorAlert(new Message2("IOBoardSettings.SwitchDelay.updateFailed"),
            new GenericCallback(26));
    }

    /**
     * Each argument is tri-state: null leaves that picker untouched, false hides it, and true
     * shows it, first moving it to the option matching the unit's stored value when a unit is
     * attached. Nothing is written to the unit here.
     */
    public final void applyPickerState(Boolean onDelay, Boolean offDelay, Boolean mode) {
        // A single index is shared by all three sections, so the off-delay and mode sections reset
        // it before searching.
        int index = DEFAULT_INDEX;

        VentilationControl unitData = getCurrentUnitData();

        if (onDelay != null) {
            if (onDelay) {
                if (unitData != null) {
                    Integer value = ((VentilationConfig) unitData.ventilationStatusSource.getValue()).boostState.getValue().current.getValue().orElse(null);
                    if (value != null) {
                        // Options are compared in raw units: a stored 600 that converts to 600
                        // matches the third entry of 0, 300, 600, 900 and puts the picker at
                        // position 2, while an empty Optional or an unmatched value leaves
                        // position 0.
                        long unsignedOption = IntegerConversions.toUnsigned(value, ConfigNumberType.CN_UINT16);

                        for (int i = 0; i < onDelayOptions.size(); i++) {
                            if (unsignedOption == onDelayOptions.get(i).getValue1()) {
                                index = i;
                                break;
                            }
                        }
                    }
                    switchOnDelayPicker.setValue(index);
                }
                switchOnDelayPicker.setVisibility(View.VISIBLE);
            } else {
                switchOnDelayPicker.setVisibility(View.GONE);
            }
        }

        if (offDelay != null) {
            if (offDelay) {
                if (unitData != null) {
                    Integer value = ((VentilationConfig) unitData.ventilationStatusSource.getValue()).airflowLimit.getValue().current.getValue().orElse(null);
                    // Without this reset, a match found in the on-delay section would carry over
                    // into this picker.
                    index = DEFAULT_INDEX;

                    if (value != null) {
                        long unsignedOption = IntegerConversions.toUnsigned(value, ConfigNumberType.CN_UINT8);

                        for (int i = 0; i < offDelayOptions.size(); i++) {
                            if (unsignedOption == offDelayOptions.get(i).getValue1()) {
                                index = i;
                                break;
                            }
                        }
                    }
                    switchOffDelayPicker.setValue(index);
                }
                switchOffDelayPicker.setVisibility(View.VISIBLE);
            } else {
                switchOffDelayPicker.setVisibility(View.GONE);
            }
        }

        if (mode != null) {
            if (mode) {
                if (unitData != null) {
                    index = DEFAULT_INDEX;
                    VentilationConfig.SwitchOffDelayMode[] modes = VentilationConfig.SwitchOffDelayMode.pickerValues;

                    VentilationConfig.SwitchOffDelayMode currentMode = ((VentilationConfig) unitData.ventilationStatusSource.getValue()).switchOffDelayMode.getValue().value.getValue().orElse(null);
                    // Enum constants are compared by identity here; if no entry matches, the
                    // picker stays at position 0.
                    for (int i = 0; i < modes.length; i++) {
                        if (modes[i] == currentMode) {
                            index = i;
                            break;
                        }
                    }
                    switchOffModePicker.setValue(index);
                }
                switchOffModePicker.setVisibility(View.VISIBLE);
            } else {
                switchOffModePicker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each row click toggles: if its own picker is open, all three close; otherwise only its
     * picker opens and the other two close, so at most one picker is open after any click.
     */
    @OnClick(R.id.row_switch_on_delay)
    public void switchOnDelayClicked() {
        if (switchOnDelayPicker.getVisibility() == View.VISIBLE) {
            applyPickerState(false, false, false);
        } else {
            applyPickerState(true, false, false);
        }
    }

    @OnClick(R.id.row_switch_off_delay)
    public void switchOffDelayClicked() {
        if (switchOffDelayPicker.getVisibility() == View.VISIBLE) {
            applyPickerState(false, false, false);
        } else {
            applyPickerState(false, true, false);
        }
    }

    @OnClick(R.id.row_switch_off_mode)
    public void switchOffModeClicked() {
        if (switchOffModePicker.getVisibility() == View.VISIBLE) {
            applyPickerState(false, false, false);
        } else {
            applyPickerState(false, false, true);
        }
    }

}
