/*
 * Shows and edits ventilation preset values as four seek bars, each with start, end and current
 * labels. Four processors created in onCreate debounce values and pass them, on the main thread,
 * to consumers of kinds 0 to 3. When unit data arrives, onUnitDataChanged subscribes consumers to
 * the session data list and to the current, minimum and maximum of four level properties. It then
 * calls loadValueRanges, which asks the unit for their actual values and ranges. clearValues
 * resets those same twelve relays to empty, while formatValue and roundToStep turn raw numbers
 * into display text and step-aligned values for the current unit.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.milevex.VentilationConfig;
import app.callbacks.VentilationControl;
import app.callbacks.ValidationCombiner;
import app.device.NetworkObject;
import app.device.NodeProperty;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.installer.callbacks.GenericCallback;
import app.installer.callbacks.VentPresetCallback;
import app.ui.BaseVentilationFragment;
import app.util.ResourceResolver;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class VentPresetDetailFragment extends BaseVentilationFragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Each processor stays null until onCreate runs, so code that emits into one before then
     * reaches a null field.
     */
    public PublishProcessor<Integer> reducedChanges;
    public PublishProcessor<Integer> mediumChanges;
    public PublishProcessor<Integer> maximumChanges;
    public PublishProcessor<Integer> presetChanges;

    @BindView(R.id.start_reduced_value)
    TextView reducedMinValue;
    @BindView(R.id.end_reduced_value)
    TextView reducedMaxValue;
    @BindView(R.id.current_reduced_value)
    TextView reducedCurrentValue;
    @BindView(R.id.seekbar_reduced)
    AppCompatSeekBar seekBarReduced;

    @BindView(R.id.start_medium_value)
    TextView mediumMinValue;
    @BindView(R.id.end_medium_value)
    TextView mediumMaxValue;
    @BindView(R.id.current_medium_value)
    TextView mediumCurrentValue;
    @BindView(R.id.seekbar_medium)
    AppCompatSeekBar seekBarMedium;

    @BindView(R.id.start_maximum_value)
    TextView maximumMinValue;
    @BindView(R.id.end_maximum_value)
    TextView maximumMaxValue;
    @BindView(R.id.current_maximum_value)
    TextView maximumCurrentValue;
    @BindView(R.id.seekbar_maximum)
    AppCompatSeekBar seekBarMaximum;

    @BindView(R.id.start_away_value)
    TextView awayMinValue;
    @BindView(R.id.end_away_value)
    TextView awayMaxValue;
    @BindView(R.id.current_away_value)
    TextView awayCurrentValue;
    @BindView(R.id.seekbar_away)
    AppCompatSeekBar seekBarAway;

    /**
     * Only this unit's step size and description are used here, by roundToStep and formatValue.
     */
    public VentilationConfig.FlowUnit unit = VentilationConfig.FlowUnit.CUBICMETER_PER_HOUR;

    @Override
    @SuppressLint("CheckResult")
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Debounce passes a value only after 400 ms of quiet: values at 0, 100 and 250 ms yield
        // just the 250 ms value, at about 650 ms. onBackpressureDrop discards values the consumer
        // cannot yet take, and the subscription ends at the fragment's DESTROY event.
        presetChanges = PublishProcessor.create();
        // Timed debounce delivers on RxJava's computation scheduler, so observeOn moves the
        // consumer back to the main thread, where it may touch views.
        presetChanges
                .debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 0));

        // The reduced, medium and maximum processors repeat the same chain, with consumer kinds 1,
        // 2 and 3.
        reducedChanges = PublishProcessor.create();
        reducedChanges
                .debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 1));

        mediumChanges = PublishProcessor.create();
        mediumChanges
                .debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 2));

        maximumChanges = PublishProcessor.create();
        maximumChanges
                .debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 3));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ventpreset_mainboard, container, false);
        // Binding must come before the listeners are attached, because the seek bar fields are
        // null until then.
        ButterKnife.bind(this, view);
        // Listeners are attached on each view creation, to the freshly bound seek bars.
        seekBarAway.setOnSeekBarChangeListener(new AwaySeekBarListener(this));
        seekBarReduced.setOnSeekBarChangeListener(new ReducedSeekBarListener(this));
        seekBarMedium.setOnSeekBarChangeListener(new MediumSeekBarListener(this));
        seekBarMaximum.setOnSeekBarChangeListener(new MaximumSeekBarListener(this));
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
        // Without unit data or a gateway, nothing is subscribed and no ranges are requested.
        if (unitData == null || unitData.gateway == null) {
            return;
        }
        // Consumer kind 7 receives, on the main thread, each emission of the session's data list
        // relay.
        Disposable dispSession = unitData.gateway.sessionHandler.dataListCache.getValue().getRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 7));

        sessionDisposables.add(dispSession);

        // combineLatest emits only once current, minimum and maximum have each emitted, then again
        // on every change to any one of them, together with the latest of the other two. The
        // filter runs before the hop to the main thread.
        sessionDisposables.add(Observable.combineLatest(unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().current,
                unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().minimum,
                unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().maximum, new ValidationCombiner(8))
                .filter(new GenericCallback(7))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 9)));

        // The same pattern repeats for the preheater, frost and humidity levels with consumers 10,
        // 11 and 8, so consumer kinds do not follow property order.
        sessionDisposables.add(Observable.combineLatest(unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().current,
                unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().minimum,
                unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().maximum, new ValidationCombiner(9))
                .filter(new GenericCallback(8))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 10)));

        sessionDisposables.add(Observable.combineLatest(unitData.ventilationStatusSource.getValue().frostLevel.getValue().current,
                unitData.ventilationStatusSource.getValue().frostLevel.getValue().minimum,
                unitData.ventilationStatusSource.getValue().frostLevel.getValue().maximum, new ValidationCombiner(10))
                .filter(new GenericCallback(9))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 11)));

        sessionDisposables.add(Observable.combineLatest(unitData.ventilationStatusSource.getValue().humidityLevel.getValue().current,
                unitData.ventilationStatusSource.getValue().humidityLevel.getValue().minimum,
                unitData.ventilationStatusSource.getValue().humidityLevel.getValue().maximum, new ValidationCombiner(7))
                .filter(new GenericCallback(6))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VentPresetUpdateConsumer(this, 8)));

        // Ranges are requested only after all five subscriptions exist, so results pushed into the
        // relays in response reach them even if the relays do not replay past values.
        loadValueRanges();
    }

    public final void clearValues() {
        // Without a current unit there is nothing to clear.
        VentilationControl unitData = getCurrentUnitData();
        if (unitData == null) {
            return;
        }

        // Pushes an empty optional into the current, minimum and maximum of all four levels,
        // twelve relays in all, which the combineLatest streams subscribed in onUnitDataChanged
        // then see.
        unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().current.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().minimum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue().maximum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().current.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().minimum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().preheaterLevel.getValue().maximum.accept(Optional.empty());

        unitData.ventilationStatusSource.getValue().frostLevel.getValue().current.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().frostLevel.getValue().minimum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().frostLevel.getValue().maximum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().humidityLevel.getValue().current.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().humidityLevel.getValue().minimum.accept(Optional.empty());
        unitData.ventilationStatusSource.getValue().humidityLevel.getValue().maximum.accept(Optional.empty());
    }


    public final void loadValueRanges() {
        VentilationControl unitData = getCurrentUnitData();
        if (unitData == null) {
            return;
        }
        // One request covers all four level properties and asks for both actual values and ranges.
        // Its result goes to a VentPresetCallback of kind 4 on this fragment.
        unitData.getMultipleProperties(new NodeProperty[]{
                    unitData.ventilationStatusSource.getValue().supplyFanLevel.getValue(),
                    unitData.ventilationStatusSource.getValue().preheaterLevel.getValue(),
                    unitData.ventilationStatusSource.getValue().frostLevel.getValue(),
                    unitData.ventilationStatusSource.getValue().humidityLevel.getValue()

            }, EnumSet.of(NetworkObject.RefreshMode.ACTUAL, NetworkObject.RefreshMode.RANGE),
                new VentPresetCallback(this, 4));
    }

    public final String formatValue(int value) {
        // For example, 150 gives "150 " followed by the unit's resolved description.
        return value + " " + ResourceResolver.resolveString(unit.description(), getContext());
    }

    // Snaps a value to the nearest multiple of the unit's step size.
    public static int roundToStep(VentPresetDetailFragment ventPresetDetailFragment, int progress) {
        // Math.round rounds halves up. With step 10, progress 14 gives 10, 15 gives 20, and -15
        // gives -10 because -1.5 rounds to -1.
        return ventPresetDetailFragment.unit.getStepSize() * (int) Math.round((double) progress / ventPresetDetailFragment.unit.getStepSize());
    }

    public final void showUpdateError() {
        // Nothing about the failure is passed in, so the same alert is shown whatever the cause.
        DialogManager.instance.showErrorAlert(new Message2("MainBoardSettings.VentilationPreset.updateFailed"), new GenericCallback(10));
    }
}
