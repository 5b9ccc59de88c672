/*
 * Shows RF pairing state and edits the RF device's priority and flow mode. The priority and
 * function rows each toggle a NumberPicker whose positions are the enum's pickerValues; a scroll
 * pushes the chosen constant into a processor which, 600 ms after the last change, puts it in the
 * device's cache attribute and writes it, showing an error alert on failure. onUnitDataChanged
 * subscribes per session to pairing state, config, priority and flow mode, then reads priority and
 * flow mode. The start and stop buttons send pairing commands whose replies go to
 * RfPairingListener. onCreate builds the processors that the picker listeners from onCreateView
 * push into, so it must run first.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.callbacks.VentilationControl;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.listeners.RfPairingListener;
import app.milevex.PairingCallback;
import app.milevex.RfCommunicationDevice;

import app.device.NetworkObject;
import app.device.NodeManager;
import app.device.NodeProperty;
import app.attribute.EnumAttribute;

import app.dialog.DialogManager;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.injection.LazyValue;
import app.injection.Message2;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import app.ui.BaseVentilationFragment;

public class RFPairingDetailFragment extends BaseVentilationFragment {

    /**
     * Picker position used when the stored value is empty or matches no entry of pickerValues.
     */
    public static final int initialIndex = 0;

    @BindView(R.id.row_rfpairing_value)
    TextView rfPairingValue;

    /**
     * Pairing state row, visible only when the config flag read in onCreateView is true.
     */
    @BindView(R.id.row_rfpairing_state)
    View rfParingStateView;

    /**
     * Divider above the priority row, visible exactly when the pairing state row is hidden.
     */
    @BindView(R.id.row_priority_topline)
    View priorityTopLine;

    @BindView(R.id.row_priority_value)
    TextView priorityRowValue;

    @BindView(R.id.row_function_value)
    TextView functionRowValue;

    /**
     * updatePairingButtons sets which of the stop and start views is visible.
     */
    @BindView(R.id.stop_pairing_view)
    View stopPairingView;

    @BindView(R.id.start_pairing_view)
    View startPairingView;

    @BindView(R.id.numberpicker_priority)
    NumberPicker priorityPicker;

    @BindView(R.id.numberpicker_function)
    NumberPicker functionPicker;

    /**
     * Each processor carries picker choices to its debounced writer built in onCreate.
     */
    public PublishProcessor<RfCommunicationDevice.RfPriority> priorityChangeProcessor;
    public PublishProcessor<RfCommunicationDevice.FlowMode> functionChangeProcessor;



    /**
     * Bound to the priority row: toggles its picker, and both calls pass false for the function
     * picker, so that one is hidden either way.
     */
    @OnClick(R.id.row_priority)
    public void heatingClicked(){
        if(priorityPicker.getVisibility() == View.VISIBLE){
            updatePickers(false, false);
        } else {
            updatePickers(true, false);
        }
    }

    /**
     * Bound to the function row: toggles its picker, and the priority picker is hidden either way.
     */
    @OnClick(R.id.row_function)
    public void coolingClicked(){
        if(functionPicker.getVisibility() == View.VISIBLE){
            updatePickers(false, false);
        } else {
            updatePickers(false, true);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        priorityChangeProcessor = PublishProcessor.create();
        // Quick scrolling yields one write of the last choice, 600 ms after it; values the
        // subscriber cannot take are dropped and the subscription ends at DESTROY.
        priorityChangeProcessor
                .debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.<RfCommunicationDevice.RfPriority>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(
                        (RfCommunicationDevice.RfPriority newValue) ->{
                            // The unit is looked up when the debounced value arrives; with none,
                            // the choice is dropped.
                            VentilationControl ventilationControl = getCurrentUnitData();
                            if(ventilationControl != null) {
                                EnumAttribute<RfCommunicationDevice.RfPriority> value = ventilationControl.co2Source.getValue().rfPriorityCache.getValue();

                                // Putting the choice into the attribute's value relay also reaches
                                // the priority row subscription in onUnitDataChanged, so the row
                                // shows it before the write reports back.
                                value.value.accept(Optional.of(newValue));
                                // A failed write shows the error alert.
                                value.writeProperty(success -> {
                                    if (!success) showUpdateFailed();
                                });
                            }
                        }
                );

        functionChangeProcessor = PublishProcessor.create();
        functionChangeProcessor
                .debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(this.<RfCommunicationDevice.FlowMode>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(
                        (RfCommunicationDevice.FlowMode newValue) ->{
                            VentilationControl ventilationControl = getCurrentUnitData();
                            if(ventilationControl != null) {
                                // Same steps as for priority, on the flow mode attribute.
                                EnumAttribute<RfCommunicationDevice.FlowMode> value = ventilationControl.co2Source.getValue().flowModeCache.getValue();

                                value.value.accept(Optional.of(newValue));
                                // A failed write shows the error alert.
                                value.writeProperty(success -> {
                                    if (!success) showUpdateFailed();
                                });
                            }
                        }
                );
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rfpairing_configuration, container, false);

        // ButterKnife setup
        ButterKnife.bind(this, view);

        // Display strings in pickerValues order, so position i shows and sends pickerValues[i].
        String[] priorityItems = Stream.of(RfCommunicationDevice.RfPriority.pickerValues)
                .map((RfCommunicationDevice.RfPriority value) -> ResourceResolver.resolveString(value.description(), getContext()))
                .toArray(String[]::new);

        priorityPicker.setWrapSelectorWheel(false);
        // Positions run from NumberPicker's default minimum 0 to length - 1; the maximum is set
        // before setDisplayedValues, which requires an array at least as long as that range.
        priorityPicker.setMaxValue(priorityItems.length - 1);
        priorityPicker.setDisplayedValues(priorityItems);
        // Maps the new position back to its enum constant before queueing it.
        priorityPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                priorityChangeProcessor.onNext(RfCommunicationDevice.RfPriority.pickerValues[newValue]));


        String[] functionItems = Stream.of(RfCommunicationDevice.FlowMode.pickerValues)
                .map((RfCommunicationDevice.FlowMode value) -> ResourceResolver.resolveString(value.description(), getContext()))
                .toArray(String[]::new);

        functionPicker.setWrapSelectorWheel(false);
        functionPicker.setMaxValue(functionItems.length - 1);
        functionPicker.setDisplayedValues(functionItems);
        functionPicker.setOnValueChangedListener((picker, oldValue, newValue) ->
                functionChangeProcessor.onNext(RfCommunicationDevice.FlowMode.pickerValues[newValue]));

        // Reads the selection from AppModel; with no gateway or unit selected, the state row,
        // divider and buttons keep their layout defaults.
        Gateway currentGateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        boolean screenQuadVersion = false;
        if(currentGateway != null) {
            VentilationControl currentUnit = currentGateway.supportRegistry.selectedNode.getValue().orElse(null);
            if(currentUnit != null) {
                // An empty config value counts as false.
                screenQuadVersion = Boolean.TRUE.equals(currentUnit.co2Source.getValue().configCache.getValue().value.getValue().orElse(false));
                rfParingStateView.setVisibility(screenQuadVersion ? View.VISIBLE : View.GONE);
                // Both pairing buttons start hidden here.
                updatePairingButtons(false,false);

                priorityTopLine.setVisibility((screenQuadVersion ? View.GONE : View.VISIBLE));

            }
        }
        return view;
    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unit) {
        if(unit != null) {
            NodeManager nodeManager = unit.gateway;
            if(nodeManager != null) {
                // The session relay is used through a raw cast as a stream of optional pairing
                // states.
                BehaviorRelay<Optional<RfCommunicationDevice.PairingState>> pairingStateRelay = (BehaviorRelay) nodeManager.sessionHandler.serviceListCache.getValue().getRelay();
                LazyValue<RfCommunicationDevice> co2Source = unit.co2Source;
                // Rerenders when either pairing state or config emits: the state text and which
                // of the start and stop buttons show (RFPairingConsumer kind 2).
                sessionDisposables.add(Observable.combineLatest(
                        pairingStateRelay,
                        co2Source.getValue().configCache.getValue().value, Pair::with)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RFPairingConsumer(this, 2)));

                // Rewrites the priority row on each emission; an empty value shows an empty
                // string.
                sessionDisposables.add(co2Source.getValue().rfPriorityCache.getValue().value.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                               value -> priorityRowValue.setText(value.map(priority -> ResourceResolver.resolveString(priority.description(), getContext())).orElse(""))));
                // The value read back reaches the row through the value stream above; nothing is
                // written.
                co2Source.getValue().rfPriorityCache.getValue().readProperty(EnumSet.of((NetworkObject.RefreshMode.ACTUAL)), success -> {
                });

                // Same for flow mode, into the function row.
                sessionDisposables.add(co2Source.getValue().flowModeCache.getValue().value.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                value -> functionRowValue.setText(value.map(mode -> ResourceResolver.resolveString(mode.description(), getContext())).orElse(""))));
                // Same as priority: the read value is only shown.
                co2Source.getValue().flowModeCache.getValue().readProperty(EnumSet.of((NetworkObject.RefreshMode.ACTUAL)), success -> {
                });
                return;
            }
        }
        // No unit or no node manager: close both pickers.
        updatePickers(false, false);
    }

    @OnClick(R.id.start_pairing_btn)
    public void startPairClicked(){
        // Without a current unit the click does nothing.
        VentilationControl ventilationControl = getCurrentUnitData();
        if(ventilationControl != null) {
            RfCommunicationDevice rfDevice = ventilationControl.co2Source.getValue();
            // A failed reply shows the error alert; the buttons follow the pairing state.
            rfDevice.sendCommand(RfCommunicationDevice.PairingCommand.STARTDEVICEPAIRING, new PairingCallback(rfDevice,
                    new RfPairingListener(this, 1), 1));
        }
    }

    @OnClick(R.id.stop_pairing_btn)
    public void stopPairClicked(){
        // Without a current unit the click does nothing.
        VentilationControl ventilationControl = getCurrentUnitData();
        if(ventilationControl != null) {
            RfCommunicationDevice rfDevice = ventilationControl.co2Source.getValue();
            // A failed reply shows the error alert; the buttons follow the pairing state.
            rfDevice.sendCommand(RfCommunicationDevice.PairingCommand.STOPDEVICEPAIRING, new PairingCallback(rfDevice,
                    new RfPairingListener(this, 0), 0));
        }
    }

    /**
     * Called from both write callbacks; the alert's dismiss action does nothing.
     */
    public final void showUpdateFailed(){
        DialogManager.instance.showErrorAlert(new Message2("Config.RF.updateFailed"),
                () -> {});
    }

    /**
     * Each argument works on its own picker: null leaves it alone, false hides it, true positions
     * it at the cached value and shows it. Example: a cached priority equal to pickerValues[1]
     * gives position 1; an empty or unmatched value gives initialIndex 0. With no current unit,
     * true changes nothing for that picker.
     */
    public final void updatePickers(Boolean justCancelPriority, Boolean justCancelFunction){

        if(justCancelPriority != null) {
            if (justCancelPriority) {
                int currentIndex = initialIndex;
                RfCommunicationDevice.RfPriority[] pickerValues = RfCommunicationDevice.RfPriority.pickerValues;

                VentilationControl ventilationControl = getCurrentUnitData();
                if (ventilationControl != null) {
                    RfCommunicationDevice.RfPriority rfPriority = ventilationControl.co2Source.getValue().rfPriorityCache.getValue().value.getValue().orElse(null);

                    for (int index = 0; index < pickerValues.length; ++index) {
                        if (pickerValues[index] == rfPriority) {
                            currentIndex = index;
                            break;
                        }
                    }

                    priorityPicker.setValue(currentIndex);
                    priorityPicker.setVisibility(View.VISIBLE);
                }
            } else {
                priorityPicker.setVisibility(View.GONE);
            }
        }
        if(justCancelFunction != null) {
            if (justCancelFunction) {
                int currentIndex = initialIndex;
                RfCommunicationDevice.FlowMode[] pickerValues = RfCommunicationDevice.FlowMode.pickerValues;

                VentilationControl ventilationControl = getCurrentUnitData();
                if (ventilationControl != null) {
                    RfCommunicationDevice.FlowMode rfFlowMode = ventilationControl.co2Source.getValue().flowModeCache.getValue().value.getValue().orElse(null);

                    for (int index = 0; index < pickerValues.length; ++index) {
                        if (pickerValues[index] == rfFlowMode) {
                            currentIndex = index;
                            break;
                        }
                    }

                    functionPicker.setValue(currentIndex);
                    functionPicker.setVisibility(View.VISIBLE);
                }
            } else {
                functionPicker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each view follows its own flag: (true, false) shows only start, (false, true) only stop,
     * (true, true) both, (false, false) neither.
     */
    public final void updatePairingButtons(boolean startPossible, boolean stopPossible){

        if(startPossible && !stopPossible) {
            stopPairingView.setVisibility(View.GONE);
            startPairingView.setVisibility(View.VISIBLE);
        }else if(stopPossible && !startPossible) {
            startPairingView.setVisibility(View.GONE);
            stopPairingView.setVisibility(View.VISIBLE);
        } else {
            startPairingView.setVisibility(startPossible ? View.VISIBLE : View.GONE);
            stopPairingView.setVisibility(stopPossible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Connection changes need no handling here.
     */
    @Override
    public final void onConnectionStateChanged(@Nullable GatewayConnection.ConnectionState connectionState) {}

    /**
     * Losing the gateway closes both pickers; a non-null gateway changes nothing here.
     */
    @Override
    public final void onUnitChanged(@Nullable Gateway gateway) {
        if(gateway == null){
            updatePickers(false, false);
        }
    }
}
