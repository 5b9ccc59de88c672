/*
 * Shows and edits two post heater settings, a proportional value and an integral value, each
 * through a NumberPicker under a tappable row. onCreate creates the value lists and two debounced
 * change streams, and onCreateView attaches PickerValueListeners to the pickers. onUnitDataChanged
 * subscribes to a session relay and to minFlowProperty and maxFlowProperty, then calls
 * requestValueUpdates. Tapping a row calls updatePickers, which, through the calls shown, shows at
 * most one picker. It preselects the first list entry not below the unit's value: minFlowProperty
 * feeds the proportional picker and maxFlowProperty the integral picker.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.VentilationControl;
import ui.installer.co2demand.CO2DemandCallbacks;
import app.milevex.PostHeaterNode;
import app.device.ConnectionSession;
import app.device.NetworkObject;
import app.dialog.DialogManager;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.injection.Message2;
import app.installer.outputs.PickerValueListener;
import app.installer.outputs.PostHeaterHandler;
import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class PostHeaterDetailFragment extends BaseVentilationFragment {

    /**
     * Picker index used when the unit has no value or when the value is above every list entry.
     */
    public static final int DEFAULT_VALUE = 0;
    public PublishProcessor<Integer> proportionalChanges;
    public PublishProcessor<Integer> integralChanges;
    /**
     * Starts as CELSIUS. When it is FAHRENHEIT, updatePickers doubles the scaled proportional
     * value before matching.
     */
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;
    /**
     * updatePickers picks the first entry that is at least the unit's value, so the order of the
     * entries decides which index is chosen.
     */
    public ArrayList<Integer> proportionalValues;
    /**
     * Searched the same way for the integral picker, but against the raw maxFlowProperty value
     * without scaling.
     */
    public ArrayList<Integer> integralValues;
    @BindView(R.id.numberpicker_proportional)
    NumberPicker proportionalPicker;
    @BindView(R.id.row_proportional_value)
    TextView proportionalValue;
    @BindView(R.id.numberpicker_integral)
    NumberPicker integralPicker;
    @BindView(R.id.row_integral_value)
    TextView integralValue;


    @OnClick(R.id.row_proportional)
    public void proportionalClicked() {
        if (proportionalPicker.getVisibility() == View.VISIBLE) {
            // Opening this picker passes false for the integral picker, so that picker closes.
            updatePickers(false, false);
        } else {
            updatePickers(true, false);
        }
    }

    @OnClick(R.id.row_integral)
    public void integralClicked() {
        if (integralPicker.getVisibility() == View.VISIBLE) {
            updatePickers(false, false);
        } else {
            updatePickers(false, true);
        }
    }


    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proportionalValues = new ArrayList<>();
        integralValues = new ArrayList<>();

        proportionalChanges = PublishProcessor.create();
        // Each stream forwards only its last value after 600 ms of quiet and drops values its
        // consumer cannot take yet. It ends when the fragment is destroyed.
        proportionalChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new PostHeaterConsumer(this, 0));

        // Same chain as the proportional stream but with its own consumer, so each setting
        // debounces on its own and a change to one does not delay the other.
        integralChanges = PublishProcessor.create();
        integralChanges.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new PostHeaterConsumer(this, 1));
    }


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postheater_optionbox, container, false);
        ButterKnife.bind(this, view);

        proportionalPicker.setWrapSelectorWheel(false);
        // The listener's second argument is 0 here and 1 for the integral picker; that number is
        // the only difference between the two listeners.
        proportionalPicker.setOnValueChangedListener(new PickerValueListener(this, 0));

        integralPicker.setWrapSelectorWheel(false);
        integralPicker.setOnValueChangedListener(new PickerValueListener(this, 1));

        return view;
    }


    @Override
    public final void onUnitChanged(Gateway gateway) {

    }


    @Override
    public final void onUnitDataChanged(@Nullable final VentilationControl unitData) {

        if (unitData != null) {

            ConnectionSession session = unitData.gateway.sessionHandler;
            final LazyValue<PostHeaterNode> zoneControllerSource = unitData.zoneControllerSource;

            // Each subscription here moves delivery to the main thread before it reaches its
            // consumer, and every Disposable joins sessionDisposables.
            Disposable temperatureDisposable = session.serviceSupplierList.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new PostHeaterConsumer(this, 2));
            sessionDisposables.add(temperatureDisposable);

            sessionDisposables.add(zoneControllerSource.getValue().minFlowProperty.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new PostHeaterConsumer(this, 3)));

            // minFlowProperty gets two separate subscriptions: a PostHeaterConsumer and a
            // PostHeaterPickerConsumer that also holds unitData. maxFlowProperty below is wired
            // the same way.
            sessionDisposables.add(zoneControllerSource.getValue().minFlowProperty.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new PostHeaterPickerConsumer(this, unitData, 0)));

            sessionDisposables.add(zoneControllerSource.getValue().maxFlowProperty.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new PostHeaterConsumer(this, 4)));

            sessionDisposables.add(zoneControllerSource.getValue().maxFlowProperty.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new PostHeaterPickerConsumer(this, unitData, 1)));
            // Runs after all subscriptions are set up, so the read requests go out with their
            // subscribers already attached.
            requestValueUpdates();

        } else {
            // Without unit data, both pickers are hidden.
            updatePickers(false, false);
        }
    }


    /**
     * Fetches the current unit data itself, so it does nothing when there is none.
     */
    public final void requestValueUpdates() {
        final VentilationControl unitData = getCurrentUnitData();
        if (unitData != null) {
            final LazyValue<PostHeaterNode> zoneControllerSource = unitData.zoneControllerSource;
            // Requests the actual value, range and step together. Results go to a
            // PostHeaterHandler, with argument 2 for minFlowProperty and 3 for maxFlowProperty.
            zoneControllerSource.getValue().minFlowProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL,
                    NetworkObject.RefreshMode.RANGE,
                    NetworkObject.RefreshMode.STEP), new PostHeaterHandler(this, 2));
            zoneControllerSource.getValue().maxFlowProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL,
                    NetworkObject.RefreshMode.RANGE,
                    NetworkObject.RefreshMode.STEP), new PostHeaterHandler(this, 3));
        }
    }


    public final void showUpdateFailed() {

        // Shows the update-failed error alert through the shared DialogManager instance.
        DialogManager.instance.showErrorAlert(new Message2("IOBoardSettings.postHeater.updateFailed"), new CO2DemandCallbacks(17));

    }


    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }


    /**
     * For each argument, null leaves that picker as it is, true shows it and preselects from unit
     * data when present, and false hides it. Both halves use the unitData read once at the start.
     */
    public final void updatePickers(final @Nullable Boolean proportionalItem, final @Nullable Boolean thresholdItem) {

        final VentilationControl unitData = getCurrentUnitData();

        if (proportionalItem == null) {
        } else if (proportionalItem) {
            if (unitData != null) {

                Integer time = (Integer) unitData.zoneControllerSource.getValue().minFlowProperty.getValue().current.getValue().orElse(null);
                int index = DEFAULT_VALUE;
                if (time != null) {
                    // The unit value is divided by ten using integer division, then doubled for
                    // Fahrenheit. Example: 45 gives 4 in Celsius and 8 in Fahrenheit. With entries
                    // [2, 4, 6], Celsius picks index 1; Fahrenheit finds no entry of at least 8
                    // and keeps index 0.
                    int value = time / 10;
                    if (temperatureUnit == TemperatureUnit.FAHRENHEIT) {
                        value *= 2;
                    }
                    for (int i = 0; i < proportionalValues.size(); i++) {
                        Integer item = proportionalValues.get(i);
                        final int next = item;


                        // The first entry that is at least the value wins. A value above every
                        // entry falls back to DEFAULT_VALUE, which is the first position, not the
                        // last.
                        if (value <= next) {
                            index = i;
                            break;
                        }

                    }
                }
                // With no unit data this line is skipped, and the picker keeps its previous
                // position.
                proportionalPicker.setValue(index);
            }
            proportionalPicker.setVisibility(View.VISIBLE);
        } else {
            proportionalPicker.setVisibility(View.GONE);
        }

        if (thresholdItem == null) {
        } else if (thresholdItem) {
            if (unitData != null) {

                Integer time = (Integer) unitData.zoneControllerSource.getValue().maxFlowProperty.getValue().current.getValue().orElse(null);
                int index = DEFAULT_VALUE;
                if (time != null) {
                    // Unlike the proportional picker, this compares the raw maxFlowProperty value
                    // without scaling or unit conversion. Example: a value of 35 with entries [20,
                    // 40, 60] picks index 1.
                    for (int i = 0; i < integralValues.size(); i++) {
                        final int next = integralValues.get(i);
                        if (time <= next) {
                            index = i;
                            break;
                        }
                    }
                }
                integralPicker.setValue(index);
            }
            integralPicker.setVisibility(View.VISIBLE);
        } else {
            integralPicker.setVisibility(View.GONE);
        }
    }

}
