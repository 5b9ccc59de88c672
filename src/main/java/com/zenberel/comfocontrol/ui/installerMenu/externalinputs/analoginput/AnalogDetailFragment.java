/*
 * Shows and edits the settings of one analog input of the current ventilation unit. The input's
 * node is looked up again on each use through getNetworkObject, so a missing unit or an input the
 * unit lacks simply turns reads and writes into no-ops. onUnitDataChanged configures the number
 * pickers, subscribes screen updates to the node's observable values and the input's live reading,
 * and then asks the device to read those properties. Row taps toggle pickers through
 * updatePickers, and picker edits flow through the debounced processors that onCreate sets up.
 * Losing the session closes the screen.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.ClickHandler;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.PickerDialogs;

import app.dialog.DialogManager;

import app.injection.Message2;

import app.device.NetworkObject;

import app.callbacks.VentilationControl;

import app.codec.IntegerCodec;

import app.milevex.AnalogInputNode;

import app.device2.MileVexUnit;

import device.comfoairflex.MileVexFlexDevice;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.GenericCallback;

import ui.analoginput.AnalogDetailToggleListener;
import ui.analoginput.AnalogDetailPickerListener;

import ui.tasks.listeners.SwitchStateListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import org.javatuples.Pair;

public class AnalogDetailFragment extends SubDetailFragment {
    /**
     * Picker index used when the current device value is unknown or matches no choice, so the
     * first entry is selected.
     */
    public static final int DEFAULT_INDEX2 = 0;

    /**
     * Selects which of the four inputs every lookup in this fragment resolves; the constructor
     * starts with input 1.
     */
    public AnalogInput analogInput;
    /**
     * Modes offered by methodPicker, where picker index i stands for pickerValues[i]. It is null
     * until onUnitDataChanged sets it from the unit type, so the method picker must not be opened
     * before that.
     */
    public AnalogInputNode.AnalogInputMode[] pickerValues;

    /**
     * The toolbar views are nullable bindings; onCreateView hides the toolbar on phones only when
     * it exists, and fills in its title and back button on tablets.
     */
    @BindView(R.id.analog_detail_toolbar)
    @Nullable View customToolbar;

    @BindView(R.id.detail_title)
    @Nullable TextView toolbarTitle;

    @BindView(R.id.analog_back_button)
    @Nullable ImageButton backButton;

    @BindView(R.id.row_analog_enabled)
    SwitchCompat enabledSwitch;

    @BindView(R.id.row_current_value)
    TextView currentValue;

    @BindView(R.id.row_intputZero_value)
    TextView inputZeroValue;

    @BindView(R.id.numberpicker_intputZero)
    NumberPicker inputZeroPicker;

    @BindView(R.id.row_intputHundred_value)
    TextView inputHundredValue;

    @BindView(R.id.numberpicker_intputHundred)
    NumberPicker inputHundredPicker;

    @BindView(R.id.row_method_value)
    TextView methodValue;

    @BindView(R.id.numberpicker_method)
    NumberPicker methodPicker;

    @BindView(R.id.row_set_value)
    TextView setValue;

    @BindView(R.id.numberpicker_set)
    NumberPicker setPicker;

    @BindView(R.id.row_proportional_value)
    TextView proportionalValue;

    @BindView(R.id.numberpicker_proportional)
    NumberPicker proportionalPicker;

    @BindView(R.id.row_integral_value)
    TextView integralValue;

    @BindView(R.id.numberpicker_integral)
    NumberPicker integralPicker;

    @BindView(R.id.analog_control_container)
    View controlContainer;

    /**
     * Choice lists for the numeric pickers: value1 of each Pair is the device value that
     * updatePickers matches against the node's current value to find the picker index. onCreate
     * creates them empty.
     */
    public ArrayList<Pair<String, Integer>> inputZeroChoices;
    public ArrayList<Pair<String, Integer>> inputHundredChoices;
    public ArrayList<Pair<String, Integer>> setChoices;
    public ArrayList<Pair<String, Integer>> proportionalChoices;
    public ArrayList<Pair<String, Integer>> integralChoices;

    /**
     * One processor per editable setting. onCreate connects each one to a debounced
     * AnalogDetailUpdater, so the processors exist before any picker listener can emit into them.
     */
    public PublishProcessor<Integer> inputZeroChanges;
    public PublishProcessor<Integer> inputHundredChanges;
    public PublishProcessor<AnalogInputNode.AnalogInputMode> methodChanges;
    public PublishProcessor<Integer> setChanges;
    public PublishProcessor<Integer> proportionalChanges;
    public PublishProcessor<Integer> integralChanges;

    public AnalogDetailFragment() {
        analogInput = AnalogInput.ANALOG_INPUT_1;
    }

    /**
     * Returns null when there is no current unit, or when the unit has no node for this input.
     * Inputs 2 to 4 need a MileVexUnit. Callers treat null as nothing to show or write.
     */
    public final AnalogInputNode getNetworkObject() {
        // Uses the fragment's current unit rather than a parameter, so the result follows whatever
        // unit is current at the time of the call.
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            try {
                // For inputs 2 to 4 this throws when the unit is not a MileVexUnit; the exception
                // is logged and turned into null.
                return analogInput.getAnalogInputNetworkObject(unit);
            } catch (NoSuchFieldException ex) {
                Log.e("AnalogDetailFragment", "Invalid input", ex);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Asks the device to refresh every property the screen shows. The numeric values also request
     * RANGE and STEP so their pickers can be bounded, while inverted and steerMode request only
     * the actual value. Replies reach the screen through the subscriptions set up in
     * onUnitDataChanged, which calls this only after creating them. With no node, nothing is
     * requested.
     */
    public final void subscribeNetworkValues() {
        AnalogInputNode networkObject = getNetworkObject();
        if (networkObject != null) {
            networkObject.inverted.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new GenericCallback(13));
            networkObject.steerInputValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), new AnalogDetailToggleListener(this, 7));
            networkObject.controlInputValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), new AnalogDetailToggleListener(this, 8));
            networkObject.steerMode.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new AnalogDetailToggleListener(this, 9));
            networkObject.flowValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), new AnalogDetailToggleListener(this, 10));
            networkObject.stringValue.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), new AnalogDetailToggleListener(this, 11));
            networkObject.uint16Value.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE, NetworkObject.RefreshMode.STEP), new AnalogDetailToggleListener(this, 12));

        }
    }

    public final void showUpdateFailed () {
        // Shows an error alert built from a translation key, with a GenericCallback as its
        // handler.
        DialogManager.instance.showErrorAlert(new Message2("IOBoardSettings.analogInput.updateFailed"), new GenericCallback(3));
    }

    /**
     * Converts tenths of a volt to text, for example 35 becomes "3.5 V". String.format uses the
     * default locale, so the separator may be a comma, as in "3,5 V".
     */
    public static String formatVoltage(int deciVolts) {
        return String.format("%.1f V", deciVolts / 10.0);
    }

    @OnCheckedChanged(R.id.row_analog_enabled)
    public void enabledSwitchClicked (SwitchCompat checkbox, boolean checked) {
        AnalogInputNode networkObject = getNetworkObject();
        if (networkObject != null) {
            checkbox.setEnabled(false);
            // An unread value counts as off, so switching off before the first read writes
            // nothing.
            boolean currentValue = networkObject.inverted.getValue().value.getValue().orElse(Boolean.FALSE);
            if (checked && !currentValue) {
                // The new value is pushed into the local relay before the write, so observers of
                // inverted already see it while the write is in flight.
                networkObject.inverted.getValue().value.accept(Optional.of(checked));
                networkObject.inverted.getValue().writeProperty(new SwitchStateListener(checkbox, 6));
            } else if (!checked && currentValue) {
                networkObject.inverted.getValue().value.accept(Optional.of(checked));
                networkObject.inverted.getValue().writeProperty(new SwitchStateListener(checkbox, 7));
            } else {
                checkbox.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.row_intputZero_value)
    public void inputZeroClicked() {
        if (inputZeroPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(true, false, false, false, false, false);
    }
    @OnClick(R.id.row_intputHundred_value)
    public void intputHundredClicked() {
        if (inputHundredPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(false, true, false, false, false,false);
    }
    @OnClick(R.id.row_method_value)
    public void methodClicked() {
        if (methodPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(false, false, true, false, false, false);
    }
    @OnClick(R.id.row_set_value)
    public void setClicked() {
        if (setPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(false, false, false, true, false, false);
    }
    @OnClick(R.id.row_proportional_value)
    public void proportionalClicked() {
        if (proportionalPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(false, false, false, false, true, false);
    }
    @OnClick(R.id.row_integral_value)
    public void integralClicked() {
        if (integralPicker.getVisibility() == View.VISIBLE)
            updatePickers(false, false, false, false, false, false);
        else
            updatePickers(false, false, false, false, false, true);
    }

    // Shows the requested pickers, preselecting the entry that matches the current value
    public final void updatePickers (Boolean inputZeroPickerVisible, Boolean inputHundredPickerVisible, Boolean methodPickerVisible, Boolean setPickerVisible, Boolean proportionalPickerVisible, Boolean integralPickerVisible) {
        // Without a node the method returns early and no picker changes visibility.
        AnalogInputNode networkObject = getNetworkObject();
        if (networkObject != null) {
            if (inputZeroPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                // Finds the index of the choice whose device value equals the current value. For
                // example, with choice values 10, 20 and 30 a current value of 20 gives index 1,
                // while 25 or an unknown value leaves index 0. The index is passed straight to
                // setValue, so picker positions must line up with list positions.
                Integer vZero = networkObject.steerInputValue.getValue().current.getValue().orElse(null);
                if (vZero != null) {
                    for (int i = 0; i < this.inputZeroChoices.size(); ++i) {
                        if (vZero.equals(this.inputZeroChoices.get(i).getValue1())) {
                            index = i;
                            break;
                        }
                    }
                }
                this.inputZeroPicker.setValue(index);
                this.inputZeroPicker.setVisibility(View.VISIBLE);
            } else {
                this.inputZeroPicker.setVisibility(View.GONE);
            }

            if (inputHundredPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                Integer vHundred = networkObject.controlInputValue.getValue().current.getValue().orElse(null);
                if (vHundred != null) {
                    for (int i = 0; i < this.inputHundredChoices.size(); ++i) {
                        if (vHundred.equals(this.inputHundredChoices.get(i).getValue1())) {
                            index = i;
                            break;
                        }
                    }
                }
                this.inputHundredPicker.setValue(index);
                this.inputHundredPicker.setVisibility(View.VISIBLE);
            } else {
                this.inputHundredPicker.setVisibility(View.GONE);
            }

            if (methodPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                // The mode may be null when it has not been read yet. A null mode, or a mode that
                // is not in pickerValues, matches no entry and selects index 0. Comparing with ==
                // is correct here because the values are enum constants.
                AnalogInputNode.AnalogInputMode mode = networkObject.steerMode.getValue().value.getValue().orElse(null);
                for (int i = 0; i < this.pickerValues.length; ++i) {
                    if (this.pickerValues[i] == mode) {
                        index = i;
                        break;
                    }
                }
                this.methodPicker.setValue(index);
                this.methodPicker.setVisibility(View.VISIBLE);
            } else {
                this.methodPicker.setVisibility(View.GONE);
            }

            if (setPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                // The set, proportional and integral pickers look up their index the same way as
                // inputZero, each from its own node property and choice list.
                Integer vSet = networkObject.flowValue.getValue().current.getValue().orElse(null);
                if (vSet != null) {
                    for (int i = 0; i < this.setChoices.size(); ++i) {
                        if (vSet.equals(this.setChoices.get(i).getValue1())) {
                            index = i;
                            break;
                        }
                    }
                }
                this.setPicker.setValue(index);
                this.setPicker.setVisibility(View.VISIBLE);
            } else {
                this.setPicker.setVisibility(View.GONE);
            }

            if (proportionalPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                Integer vProportional = networkObject.stringValue.getValue().current.getValue().orElse(null);
                if (vProportional != null) {
                    for (int i = 0; i < this.proportionalChoices.size(); ++i) {
                        if (vProportional.equals(this.proportionalChoices.get(i).getValue1())) {
                            index = i;
                            break;
                        }
                    }
                }
                this.proportionalPicker.setValue(index);
                this.proportionalPicker.setVisibility(View.VISIBLE);
            } else {
                this.proportionalPicker.setVisibility(View.GONE);
            }

            if (integralPickerVisible == true) {
                int index = DEFAULT_INDEX2;
                Integer vIntegral = networkObject.uint16Value.getValue().current.getValue().orElse(null);
                if (vIntegral != null) {
                    for (int i = 0; i < this.integralChoices.size(); ++i) {
                        if (vIntegral.equals(this.integralChoices.get(i).getValue1())) {
                            index = i;
                            break;
                        }
                    }
                }
                this.integralPicker.setValue(index);
                this.integralPicker.setVisibility(View.VISIBLE);
            } else {
                this.integralPicker.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint({"CheckResult"})
    @Override
    public final void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The choice lists and processors are created here, before any view exists, so the picker
        // listeners and updatePickers never see them as null.
        this.inputZeroChoices = new ArrayList<>();
        this.inputHundredChoices = new ArrayList<>();
        this.setChoices = new ArrayList<>();
        this.proportionalChoices = new ArrayList<>();
        this.integralChoices = new ArrayList<>();

        this.inputZeroChanges = PublishProcessor.create();
        // Only the last picker value is passed on, once the picker has been still for 600 ms. A
        // value that arrives while the updater is busy is dropped. The chain ends at DESTROY,
        // and debounce emits off the main thread, hence observeOn.
        this.inputZeroChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 0));

        // Same chain as inputZeroChanges; only the processor and the number passed to
        // AnalogDetailUpdater differ.
        this.inputHundredChanges = PublishProcessor.create();
        this.inputHundredChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 1));

        this.methodChanges = PublishProcessor.create();
        this.methodChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 2));

        this.setChanges = PublishProcessor.create();
        this.setChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 3));

        this.proportionalChanges = PublishProcessor.create();
        this.proportionalChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 4));

        this.integralChanges = PublishProcessor.create();
        this.integralChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AnalogDetailUpdater(this, 5));
    }

    @Nullable
    @Override
    public final View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds all views annotated with @BindView. They are usable only after this call, and
        // onUnitDataChanged relies on them.
        View rootView = inflater.inflate(R.layout.fragment_externalinput_analogdetails, container, false);
        ButterKnife.bind(this, rootView);
        // On phones the toolbar is hidden; on tablets it gets the input's name as its title and a
        // click handler on the back button.
        if (PickerDialogs.isNotTablet(getContext())) {
            if (customToolbar != null) customToolbar.setVisibility(View.GONE);
        } else {
            toolbarTitle.setText(analogInput.getName(requireContext()));
            backButton.setOnClickListener(new ClickHandler(this, 5));
        }
        return rootView;
    }

    @Override
    public final void onUnitDataChanged (VentilationControl currentUnit) {
        // Sets up the pickers and then the data subscriptions for the selected input. When there
        // is no unit or input, it only asks updatePickers to close all pickers.
        if (currentUnit != null && analogInput != null) {
            // Wrapping is turned off on every picker, so scrolling stops at the first and last
            // choice instead of cycling around.
            inputZeroPicker.setWrapSelectorWheel(false);
            inputZeroPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 3));
            inputHundredPicker.setWrapSelectorWheel(false);
            inputHundredPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 4));

            VentilationControl unit = this.getCurrentUnitData();
            // The unit type decides which set of modes can be chosen: MileVexFlexDevice units get
            // pickerValuesFlex and all other units get pickerValuesQ.
            if (unit instanceof MileVexFlexDevice) {
                this.pickerValues = AnalogInputNode.AnalogInputMode.pickerValuesFlex;
            } else {
                this.pickerValues = AnalogInputNode.AnalogInputMode.pickerValuesQ;
            }
            // Maps each mode to its label. The maximum is set to length - 1 so the labels cover
            // exactly the index range 0 to n-1 that NumberPicker shows; for example, three modes
            // give a maximum of 2.
            String[] methodArray = (String[]) Stream.of(this.pickerValues).map(new AnalogDetailToggleListener(this, 6)).toArray(new GenericCallback(6));
            methodPicker.setMaxValue(methodArray.length - 1);
            methodPicker.setWrapSelectorWheel(false);
            methodPicker.setDisplayedValues(methodArray);
            methodPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 2));

            setPicker.setWrapSelectorWheel(false);
            setPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 5));

            proportionalPicker.setWrapSelectorWheel(false);
            proportionalPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 1));

            integralPicker.setWrapSelectorWheel(false);
            integralPicker.setOnValueChangedListener(new AnalogDetailPickerListener(this, 0));

            // Stream of the input's live reading for this input. It is null when the unit has no
            // gateway, in which case no subscription is made.
            IntegerCodec networkObjectPDO = this.analogInput.getAnalogInputPDO(currentUnit);
            // Every subscription made below is added to sessionDisposables, so each one lives only
            // as long as that container.
            CompositeDisposable mgr = this.sessionDisposables;
            if (networkObjectPDO != null) {
                Disposable rxSub = networkObjectPDO.getRelay()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 8));
                mgr.add(rxSub);
            }

            AnalogInputNode networkObject = this.getNetworkObject();
            if (networkObject != null) {
                // For each numeric property, current drives the displayed value and step updates
                // the picker's bounds. PickerRangeUpdater is given the node so it can read the
                // property's range.
                Disposable rxSub7 = networkObject.inverted.getValue().value
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 11));
                mgr.add(rxSub7);

                Disposable rxSub2 = networkObject.steerInputValue.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 12));
                mgr.add(rxSub2);

                Disposable sub2 = networkObject.steerInputValue.getValue().step
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PickerRangeUpdater(this, networkObject, 1));
                mgr.add(sub2);

                Disposable rxSub5 = networkObject.controlInputValue.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 13));
                mgr.add(rxSub5);

                Disposable sub5 = networkObject.controlInputValue.getValue().step
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PickerRangeUpdater(this, networkObject, 2));
                mgr.add(sub5);

                Disposable rxSub3 = networkObject.steerMode.getValue().value
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 14));
                mgr.add(rxSub3);

                Disposable rxSub4 = networkObject.flowValue.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 15));
                mgr.add(rxSub4);
                Disposable sub4 = networkObject.flowValue.getValue().step
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PickerRangeUpdater(this, networkObject, 3));
                mgr.add(sub4);

                Disposable rxSub6 = networkObject.stringValue.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 16));
                mgr.add(rxSub6);
                Disposable sub6 = networkObject.stringValue.getValue().step
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 9));
                mgr.add(sub6);

                Disposable rxSub8 = networkObject.uint16Value.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AnalogDetailUpdater(this, 10));
                mgr.add(rxSub8);
                Disposable sub8 = networkObject.uint16Value.getValue().step
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PickerRangeUpdater(this, networkObject, 0));
                mgr.add(sub8);
            }

            // The read requests are sent only after the subscribers exist, so the replies land in
            // them.
            subscribeNetworkValues();
        } else {
            updatePickers(false, false, false, false, false, false);
        }
    }

    /**
     * Back button: phones finish the activity, tablets pop this fragment off the back stack.
     */
    public final void closeScreen() {
        if (PickerDialogs.isNotTablet(getContext())) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onConnectionStateChanged (GatewayConnection.ConnectionState newState) {
        // Any state other than a started session closes the screen the same way closeScreen does,
        // so no edits can be made without a live session.
        if (newState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            if (PickerDialogs.isNotTablet(getContext())) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public final Class<? extends SubDetailActivity> getActivityClass () {
        return AnalogDetailActivity.class;
    }

    @Override
    public final void onUnitChanged(Gateway event) {

    }

    @Override
    public final Integer getTitleResId () {
        // Every constant of AnalogInput has its own case, so the default branch is never reached
        // with the current constants.
        switch(this.analogInput) {
            case ANALOG_INPUT_1:
                return Integer.valueOf(R.string.Installer_IOBoardSettings_itemAnalogInput1);
            case ANALOG_INPUT_2:
                return Integer.valueOf(R.string.Installer_IOBoardSettings_itemAnalogInput2);
            case ANALOG_INPUT_3:
                return Integer.valueOf(R.string.Installer_IOBoardSettings_itemAnalogInput3);
            case ANALOG_INPUT_4:
                return Integer.valueOf(R.string.Installer_IOBoardSettings_itemAnalogInput4);
            default:
                return null;
        }
    }

    /**
     * Each constant maps one physical input to its settings node, its live-value codec and its
     * display name.
     */
    public enum AnalogInput {
        ANALOG_INPUT_1,
        ANALOG_INPUT_2,
        ANALOG_INPUT_3,
        ANALOG_INPUT_4;

        /**
         * Input 1 is available on every unit; inputs 2 to 4 exist only on a MileVexUnit and throw
         * otherwise. getNetworkObject catches the exception and returns null.
         */
        public AnalogInputNode getAnalogInputNetworkObject (VentilationControl unit) throws NoSuchFieldException {
            switch (this) {
                case ANALOG_INPUT_1:
                    return unit.hoodTimerSource.getValue();
                case ANALOG_INPUT_2:
                    if (unit instanceof MileVexUnit) {
                        return ((MileVexUnit)unit).ventilationProvider.getValue();
                    } else {
                        throw new NoSuchFieldException("Unit has no analogInput2");
                    }
                case ANALOG_INPUT_3:
                    if (unit instanceof MileVexUnit) {
                        return ((MileVexUnit)unit).gatewayProvider.getValue();
                    } else {
                        throw new NoSuchFieldException("Unit has no analogInput3");
                    }
                case ANALOG_INPUT_4:
                    if (unit instanceof MileVexUnit) {
                        return ((MileVexUnit)unit).configProvider.getValue();
                    } else {
                        throw new NoSuchFieldException("Unit has no analogInput4");
                    }
                default:
                    throw new NoSuchFieldException("Invalid analog input");
            }
        }

        public IntegerCodec getAnalogInputPDO (VentilationControl unit) {
            // Each input reads a different codec from the gateway's session handler. The result is
            // null when the unit has no gateway, and onUnitDataChanged then skips the live-value
            // subscription.
            if (unit.gateway != null) {
                switch (this) {
                    case ANALOG_INPUT_1:
                        return unit.gateway.sessionHandler.dataCommandY.getValue();
                    case ANALOG_INPUT_2:
                        return unit.gateway.sessionHandler.dataCommandZ.getValue();
                    case ANALOG_INPUT_3:
                        return unit.gateway.sessionHandler.dataCommandA1.getValue();
                    case ANALOG_INPUT_4:
                        return unit.gateway.sessionHandler.dataCommandB1.getValue();
                    default:
                        return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Returns the same strings that getTitleResId points to, resolved through the given
         * context for the tablet toolbar title.
         */
        public String getName(Context context) {
            switch (this) {
                case ANALOG_INPUT_1:
                    return context.getString(R.string.Installer_IOBoardSettings_itemAnalogInput1);
                case ANALOG_INPUT_2:
                    return context.getString(R.string.Installer_IOBoardSettings_itemAnalogInput2);
                case ANALOG_INPUT_3:
                    return context.getString(R.string.Installer_IOBoardSettings_itemAnalogInput3);
                case ANALOG_INPUT_4:
                    return context.getString(R.string.Installer_IOBoardSettings_itemAnalogInput4);
                default:
                    return null;
            }
        }
    }
}
