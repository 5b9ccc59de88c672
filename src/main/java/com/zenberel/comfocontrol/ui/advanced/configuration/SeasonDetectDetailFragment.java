/*
 * Screen for season-detection settings, with heating and cooling threshold pickers, an rmot row
 * and buttons that start a heating or cooling season now. onCreate builds two debounced processors
 * that feed SeasonDetectConsumer with modes 0 and 1. onCreateView binds the views and attaches
 * SeasonPickerListener to both pickers. onUnitDataChanged subscribes to gateway and setpoint
 * streams, routing each combination to a consumer by mode number, then asks for fresh values of
 * both setpoints. Heating works from tempSetpoint and cooling from humiditySetpoint. The start
 * buttons clamp the rmot into that setpoint's range and pass it to SeasonDetectTask through a
 * confirmation dialog.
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
import app.device.NetworkObject.RefreshMode;
import app.dialog.DialogManager;
import app.domain.TemperatureUnit;
import app.injection.Message2;
import app.listeners.SeasonDetectTask;
import app.listeners.SeasonPickerListener;
import app.ui.BaseVentilationFragment;
import app.util.ResourceResolver;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class SeasonDetectDetailFragment extends BaseVentilationFragment {

    /**
     * Its value serves as an index into coolingTemperatures, not as a temperature;
     * setPickersVisible sets it that way.
     */
    @BindView(R.id.numberpicker_cooling)
    NumberPicker coolingPicker;

    @BindView(R.id.row_cooling_value)
    TextView coolingRowValue;

    /**
     * Uses the same index scheme as coolingPicker, here into heatingTemperatures.
     */
    @BindView(R.id.numberpicker_heating)
    NumberPicker heatingPicker;

    @BindView(R.id.row_heating_value)
    TextView heatingRowValue;

    @BindView(R.id.row_rmot_value)
    TextView rmotValue;

    @BindView(R.id.rmot_heat_explanation)
    TextView rmotHeatExplanation;

    @BindView(R.id.rmot_cool_explanation)
    TextView rmotCoolExplanation;

    /**
     * Picker position used when no list entry is at or below the rounded setpoint, and also when
     * the list is empty.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created empty in onCreate. setPickersVisible searches it in order for the first entry that
     * is not above the rounded heating setpoint.
     */
    public ArrayList<Integer> heatingTemperatures;

    /**
     * Plays the same role for the cooling picker, checked against the humiditySetpoint current
     * value.
     */
    public ArrayList<Integer> coolingTemperatures;

    /**
     * Rounds and formats the setpoints and the rmot. It starts as Celsius, and nothing in this
     * class assigns it again.
     */
    public TemperatureUnit temperatureUnit = TemperatureUnit.CELSIUS;

    /**
     * Toggles the heating picker. Opening it always hides the cooling picker, and closing it hides
     * both. Showing it also needs current unit data, or the picker stays hidden.
     */
    @OnClick(R.id.row_heating)
    public void heatingClicked() {
        if (heatingPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            setPickersVisible(true, false);
        }
    }

    /**
     * Mirrors heatingClicked for the cooling picker; opening cooling always hides heating.
     */
    @OnClick(R.id.row_cooling)
    public void coolingClicked() {
        if (coolingPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            setPickersVisible(false, true);
        }
    }

    /**
     * Both chains are bound to DESTROY rather than DESTROY_VIEW, so they survive the view being
     * destroyed and created again within one fragment instance.
     */
    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setPickersVisible reads both lists without null checks, so they must exist before any
        // picker can be shown.
        heatingTemperatures = new ArrayList<>();
        coolingTemperatures = new ArrayList<>();

        // Each value is passed on only after 600 ms with no newer value, so scrolling a picker
        // gives one update, not one per step. Values arriving while the consumer is busy are
        // dropped, and the chain ends at DESTROY.
        heatingProcessor = PublishProcessor.create();
        heatingProcessor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SeasonDetectConsumer(this, 0));

        // Cooling has its own processor and consumer mode 1, so its 600 ms window is separate from
        // heating's. Values at 0, 200 and 500 ms give a single emission, carrying the 500 ms
        // value, at about 1100 ms.
        coolingProcessor = PublishProcessor.create();
        coolingProcessor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new SeasonDetectConsumer(this, 1));
    }

    /**
     * Binding has to come first, because the picker setup and updateExplanations all use views
     * that ButterKnife.bind assigns.
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_seasondetect_configuration, container, false);
        ButterKnife.bind(this, rootView);

        // With wrapping off, scrolling stops at the first and last entries instead of cycling, and
        // setValue clamps an out-of-range position to the nearest bound.
        heatingPicker.setWrapSelectorWheel(false);
        // Mode 0 goes with the heating picker and mode 1 with the cooling picker, the same numbers
        // used by the two processors' consumers.
        heatingPicker.setOnValueChangedListener(new SeasonPickerListener(this, 0));

        coolingPicker.setWrapSelectorWheel(false);
        coolingPicker.setOnValueChangedListener(new SeasonPickerListener(this, 1));

        // Fills both explanation texts using the field's unit. This is the only call in this
        // class, so the texts change only when the view is created.
        updateExplanations(temperatureUnit);

        return rootView;
    }

    /**
     * Created in onCreate and null until then; each one feeds its own debounced
     * SeasonDetectConsumer chain.
     */
    public PublishProcessor<Integer> heatingProcessor;
    public PublishProcessor<Integer> coolingProcessor;

    /**
     * Null data or a null unit hides both pickers and adds no subscriptions. Otherwise every call
     * adds new subscriptions to sessionDisposables.
     */
    @Override
    public final void onUnitDataChanged(@Nullable final VentilationControl data) {

        if (data == null || data.gateway == null) {
            setPickersVisible(false, false);
            return;
        }

        // The supplier list alone goes to consumer mode 2 and is delivered on the main thread.
        sessionDisposables.add(data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SeasonDetectConsumer(this, 2)));
        // combineLatest emits nothing until both relays have a value, then sends the latest pair
        // whenever either one changes. Mode 3 receives the supplier list together with the
        // serviceEventCommand value, which is the relay the start buttons read the rmot from.
        sessionDisposables.add(Observable.combineLatest(
                data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay(),
                data.gateway.sessionHandler.serviceEventCommand.getValue().getRelay(), Pair::with)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SeasonDetectConsumer(this, 3)));

        // Pairs the supplier list with the tempSetpoint current value for mode 4.
        sessionDisposables.add(Observable.combineLatest(
                data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay(),
                data.fanStatusSource.getValue().tempSetpoint.getValue().current, Pair::with)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeasonDetectConsumer(this, 4)));

        // Step changes of tempSetpoint go to SeasonPickerConsumer with mode 1, which also receives
        // the unit data.
        sessionDisposables.add(Observable.combineLatest(
                data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay(),
                data.fanStatusSource.getValue().tempSetpoint.getValue().step, Pair::with)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeasonPickerConsumer(this, data, 1)));

        // Requested after the subscriptions above are in place. It asks for the actual value,
        // range and step of tempSetpoint, which the heating picker, the heating start button and
        // the picker consumer read.
        data.fanStatusSource.getValue().tempSetpoint.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL, RefreshMode.RANGE, RefreshMode.STEP), new UiFilterFactory(14));

        // humiditySetpoint follows the same pattern: its current value goes to mode 5, its step
        // goes to SeasonPickerConsumer mode 0, and then a read is requested.
        sessionDisposables.add(Observable.combineLatest(
                data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay(),
                data.fanStatusSource.getValue().humiditySetpoint.getValue().current, Pair::with)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeasonDetectConsumer(this, 5)));

        sessionDisposables.add(Observable.combineLatest(
                data.gateway.sessionHandler.serviceSupplierList.getValue().getRelay(),
                data.fanStatusSource.getValue().humiditySetpoint.getValue().step, Pair::with)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SeasonPickerConsumer(this, data, 0)));

        // Refreshes the range that startCoolClicked clamps against and the current value that
        // setPickersVisible uses for cooling.
        data.fanStatusSource.getValue().humiditySetpoint.getValue().readProperty(EnumSet.of(RefreshMode.ACTUAL, RefreshMode.RANGE, RefreshMode.STEP), new UiFilterFactory(13));
    }

    /**
     * A non-null gateway has no effect here; subscriptions are made only in onUnitDataChanged.
     */
    @Override
    public final void onUnitChanged(Gateway gateway) {
        if (gateway == null) {
            setPickersVisible(false, false);
        }
    }

    /**
     * This screen does nothing when the connection state changes.
     */
    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
    }

    /**
     * Takes the rmot from the serviceEventCommand relay and the bounds from tempSetpoint, and
     * returns silently if the unit or any of the three values is missing. All three are rounded in
     * the current unit before they are compared. Example: rounded rmot 9 with range 10 to 15 gives
     * resultValue 10 and "rmot → minimum" as the explanation, while rmot 12 gives 12 and the rmot
     * text alone.
     */
    @OnClick(R.id.start_heating_btn)
    public void startHeatClicked() {

        VentilationControl vent = getCurrentUnitData();
        if (vent == null || vent.gateway == null) {
            return;
        }

        // The relay's current value is read once, not subscribed to, so a value not yet received
        // makes the click do nothing.
        Integer rmot = (Integer) vent.gateway.sessionHandler.serviceEventCommand.getValue().getRelay().getValue().orElse(null);
        Integer minTemp = vent.fanStatusSource.getValue().tempSetpoint.getValue().minimum.getValue().orElse(null);
        Integer maxTemp = vent.fanStatusSource.getValue().tempSetpoint.getValue().maximum.getValue().orElse(null);
        if (rmot == null || minTemp == null || maxTemp == null) {
            return;
        }

        int rmotValue = temperatureUnit.roundedTemperature(rmot);
        int minValue = temperatureUnit.roundedTemperature(minTemp);
        int maxValue = temperatureUnit.roundedTemperature(maxTemp);
        int resultValue = rmotValue;
        String explanation;
        // The bounds are inclusive, so an rmot equal to the minimum or maximum is used unchanged
        // and shown without the arrow.
        if (minValue <= rmotValue && rmotValue <= maxValue) {
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(rmotValue), getContext());
        } else if (rmotValue < minValue) {
            resultValue = minValue;
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(rmotValue), getContext())
                    + " \u2192 "
                    + ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(minValue), getContext());
        } else {
            resultValue = maxValue;
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(rmotValue), getContext())
                    + " \u2192 "
                    + ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(maxValue), getContext());
        }
        // SeasonDetectTask receives the clamped value and mode 0 and is handed to the confirmation
        // dialog along with the explanation message.
        DialogManager.instance.showConfirmAlert(
                new Message2("Config.SeasonDetection.heatingStartsNowConfirm", new Object[]{explanation}),
                new SeasonDetectTask(this, vent, resultValue, 0),
                new UiFilterFactory(10));
    }

    /**
     * Follows the same steps as startHeatClicked, but takes its bounds from humiditySetpoint and
     * uses the cooling message and SeasonDetectTask mode 1.
     */
    @OnClick(R.id.start_cooling_btn)
    public void startCoolClicked() {

        VentilationControl vent = getCurrentUnitData();
        if (vent == null || vent.gateway == null) {
            return;
        }

        Integer rmot = (Integer) vent.gateway.sessionHandler.serviceEventCommand.getValue().getRelay().getValue().orElse(null);
        Integer minTemp = vent.fanStatusSource.getValue().humiditySetpoint.getValue().minimum.getValue().orElse(null);
        Integer maxTemp = vent.fanStatusSource.getValue().humiditySetpoint.getValue().maximum.getValue().orElse(null);
        if (rmot == null || minTemp == null || maxTemp == null) {
            return;
        }

        int rmotValue = temperatureUnit.roundedTemperature(rmot);
        int minValue = temperatureUnit.roundedTemperature(minTemp);
        int maxValue = temperatureUnit.roundedTemperature(maxTemp);
        int resultValue = rmotValue;
        String explanation;
        if (minValue <= rmotValue && rmotValue <= maxValue) {
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(Integer.valueOf(rmotValue)), getContext());
        } else if (rmotValue < minValue) {
            resultValue = minValue;
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(rmotValue), getContext())
                    + " \u2192 "
                    + ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(minValue), getContext());
        } else {
            resultValue = maxValue;
            explanation = ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(rmotValue), getContext())
                    + " \u2192 "
                    + ResourceResolver.resolveString(temperatureUnit.temperatureValueToString(maxValue), getContext());
        }

        DialogManager.instance.showConfirmAlert(
                new Message2("Config.SeasonDetection.coolingStartsNowConfirm", new Object[]{explanation}),
                new SeasonDetectTask(this, vent, resultValue, 1),
                new UiFilterFactory(11));

    }

    /**
     * Shows a fixed update-failed error alert that takes no arguments.
     */
    public final void showUpdateFailed() {
        DialogManager.instance.showErrorAlert(
                new Message2("Config.SeasonDetection.updateFailed"),
                new UiFilterFactory(12));
    }

    /**
     * Each argument has three states: null leaves that picker as it is, false hides it with GONE,
     * and true positions it and then shows it. Showing needs current unit data, or the picker
     * keeps its old state. With no current setpoint, the picker is shown at its previous position.
     */
    public final void setPickersVisible(Boolean heatingVisible, Boolean coolingVisible) {

        if (heatingVisible != null) {
            if (heatingVisible) {
                VentilationControl ventilationControl = getCurrentUnitData();
                if (ventilationControl != null) {
                    Integer actualTemp = ventilationControl.fanStatusSource.getValue().tempSetpoint.getValue().current.getValue().orElse(null);
                    if (actualTemp != null) {
                        // Example: with heatingTemperatures [22, 20, 18], a setpoint that rounds
                        // to 21 picks index 1, while a setpoint of 17 matches nothing and stays at
                        // index 0.
                        int roundedTemp = temperatureUnit.roundedTemperature(actualTemp);
                        // first entry not above the current setpoint, else the first entry
                        int pos = DEFAULT_INDEX;
                        for (int i = 0; i < heatingTemperatures.size(); i++) {
                            if (heatingTemperatures.get(i) <= roundedTemp) {
                                pos = i;
                                break;
                            }
                        }
                        // The value is a list index, so the picker's range has to cover the list;
                        // with wrapping off, any value outside it is clamped.
                        heatingPicker.setValue(pos);
                    }
                    heatingPicker.setVisibility(View.VISIBLE);
                }
            } else {
                // GONE also takes the picker's space out of the layout.
                heatingPicker.setVisibility(View.GONE);
            }
        }

        if (coolingVisible != null) {
            if (coolingVisible) {
                VentilationControl ventilationControl = getCurrentUnitData();
                if (ventilationControl != null) {
                    Integer actualTemp = ventilationControl.fanStatusSource.getValue().humiditySetpoint.getValue().current.getValue().orElse(null);
                    if (actualTemp != null) {
                        // Runs the same search as heating, against coolingTemperatures and the
                        // humiditySetpoint current value.
                        int roundedTemp = temperatureUnit.roundedTemperature(actualTemp);
                        // first entry not above the current setpoint, else the first entry
                        int pos = DEFAULT_INDEX;
                        for (int i = 0; i < coolingTemperatures.size(); i++) {
                            if (coolingTemperatures.get(i) <= roundedTemp) {
                                pos = i;
                                break;
                            }
                        }
                        coolingPicker.setValue(pos);
                    }
                    coolingPicker.setVisibility(View.VISIBLE);
                }
            } else {
                coolingPicker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The parameter chooses the unit, not the field. It formats the fixed values 110 and 200 in
     * that unit and puts them into the heating and cooling explanation strings, so the views must
     * already be bound.
     */
    public final void updateExplanations(TemperatureUnit temperatureUnit) {
        rmotHeatExplanation.setText(String.format(getResources().getString(R.string.Config_SeasonDetection_heatingSeasonExplanation), ResourceResolver.resolveString(temperatureUnit.temperatureToString(110, true), getContext())));
        rmotCoolExplanation.setText(String.format(getResources().getString(R.string.Config_SeasonDetection_coolingSeasonExplanation), ResourceResolver.resolveString(temperatureUnit.temperatureToString(200, true), getContext())));
    }
}
