/*
 * Lets the user set the unit's ventilation balance: balanced, supply only or extract only. Each
 * one-sided mode runs for a duration chosen on a number picker. Picker changes go to per-direction
 * processors that exist only while the fragment is resumed; these debounce the values and pass the
 * final one to VentilationConsumer. Timer conditions from the unit arrive through
 * onUnitDataChanged and go to another VentilationConsumer. Tapping a row that is not the current
 * mode asks for confirmation first, while tapping the current one-sided row toggles its picker,
 * preselected to the unit's remaining timer.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;

import app.dialog.DialogManager;

import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

import ui.tasks.listeners.TaskActionHandler;
import ui.tasks.listeners.VentilationCallback;
import ui.tasks.listeners.VentilationModeAction;
import ui.tasks.listeners.VentilationValueListener;

import app.injection.Duration;
import app.injection.Message2;

import app.milevex.ScheduleController;

public class VentilationTaskFragment extends BaseVentilationFragment {

    public static final int defaultValue;

    // Creates one discarded instance when the class is loaded.
    static {
        defaultValue = 0;
        new VentilationTaskFragment();
    }

    /**
     * Not assigned within this class. While it is null, the != checks in the click handlers count
     * the fragment as in none of the three modes, so every row tap takes the not-current path.
     */
    public VentilationMode mode;

    @BindView(R.id.ventilation_supply_inactive)
    View supplyInactive;
    @BindView(R.id.ventilation_extract_inactive)
    View extractInactive;

    @BindView(R.id.ventilation_balance_check)
    ImageView balanceCheck;

    @BindView(R.id.ventilation_supply_row)
    View supplyRow;
    @BindView(R.id.ventilation_extract_row)
    View extractRow;

    @BindView(R.id.ventilation_picker_supply)
    NumberPicker supplyPicker;
    @BindView(R.id.ventilation_picker_extract)
    NumberPicker extractPicker;

    @BindView(R.id.ventilation_supply_title)
    TextView supplyTitle;
    @BindView(R.id.ventilation_extract_title)
    TextView extractTitle;

    @BindView(R.id.ventilation_supply_value)
    TextView supplyValue;
    @BindView(R.id.ventilation_extract_value)
    TextView extractValue;

    /**
     * Non-null only between onResume and onPause; the picker listener checks them before calling
     * onNext.
     */
    public PublishProcessor<ScheduleController.BoostDuration> supplyRequests;
    public PublishProcessor<ScheduleController.BoostDuration> extractRequests;
    /**
     * Subscriptions to the debounced processors, created in onResume and disposed in onPause.
     */
    public Disposable supplySubscription;
    public Disposable extractSubscription;

    private Unbinder unbinder;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ventilation_task, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Display names follow the order of f22values(), so picker index i stands for the i-th
        // boost duration; supplyClick relies on the same order when it maps the unit's timer back
        // to an index.
        final String[] names = (String[]) Stream.of(ScheduleController.BoostDuration.f22values())
                .map(new VentilationCallback(this, 1))
                .toArray(new TaskActionHandler(17));

        supplyPicker.setWrapSelectorWheel(false);
        // The minimum stays at NumberPicker's default of 0, so the range covers exactly the names
        // array; wrapping is off, so scrolling stops at either end.
        supplyPicker.setMaxValue(names.length - 1);
        supplyPicker.setDisplayedValues(names);
        supplyPicker.setOnValueChangedListener(new VentilationValueListener(this, 0));

        // The extract picker uses f12values() instead, and extractClick searches that same array.
        final String[] namesExtract = (String[]) Stream.of(ScheduleController.BoostDuration.f12values())
                .map(new VentilationCallback(this, 2))
                .toArray(new TaskActionHandler(18));

        extractPicker.setWrapSelectorWheel(false);
        extractPicker.setMaxValue(namesExtract.length - 1);
        extractPicker.setDisplayedValues(namesExtract);
        extractPicker.setOnValueChangedListener(new VentilationValueListener(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposing before nulling keeps pending debounced values from reaching the consumer. Both
        // subscriptions are dereferenced without a check, so onResume must have run first.
        supplySubscription.dispose();
        supplyRequests = null;

        extractSubscription.dispose();
        extractRequests = null;

    }

    @Override
    public void onResume() {
        super.onResume();

        supplyRequests = PublishProcessor.create();
        // debounce waits until 600 ms pass with no new value: scrolling through three entries
        // within that time sends only the last one. onBackpressureDrop discards values the
        // consumer cannot take yet instead of failing.
        supplySubscription = supplyRequests
                .debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new VentilationConsumer(this, 0));

        extractRequests = PublishProcessor.create();
        extractSubscription = extractRequests
                .debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new VentilationConsumer(this, 1));
    }

    @Override
    public void onUnitDataChanged(@Nullable VentilationControl ventilationControl) {

        if (ventilationControl != null) {
            // Timer conditions are delivered on the Android main thread to VentilationConsumer
            // kind 2, and the subscription is kept in sessionDisposables from the base class.
            Disposable disposable = ventilationControl.observeTimerConditions()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new VentilationConsumer(this, 2));

            sessionDisposables.add(disposable);
        } else {
            // Without a unit, both pickers are hidden.
            setPickerVisibility(false, false);
        }

    }

    @Override
    public void onUnitChanged(Gateway event) {

    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

    }

    @OnClick(R.id.ventilation_balance_row)
    public void balanceClick() {
        // Both pickers are hidden on every tap. The balance request goes out only when the mode is
        // not already BALANCE and a unit is present.
        setPickerVisibility(false, false);
        if (mode != VentilationMode.BALANCE) {
            VentilationControl controller = getCurrentUnitData();

            if (controller != null)
                controller.setBalanceMode(VentilationControl.BalanceMode.BALANCE, 0, new VentilationCallback(this, 0));

        }
    }

    @OnClick(R.id.ventilation_supply_inactive)
    public void inactiveSupply() {

    }

    @OnClick(R.id.ventilation_extract_inactive)
    public void inactiveExtract() {

    }

    @OnClick(R.id.ventilation_extract_row)
    public void extractClick() {
        VentilationControl controller = getCurrentUnitData();

        // Outside extract mode, a warning dialog is shown with VentilationModeAction kind 1 and
        // TaskActionHandler 16 as its two handlers; with no unit, no dialog appears.
        if (mode != VentilationMode.EXTRACT) {
            if (controller != null)
                DialogManager.instance.showWarningAlert(new Message2("TaskMenuVentilation.extractOnlyWarning"), new VentilationModeAction(this, controller, 1), new TaskActionHandler(16));
        } else {
            // In extract mode the row toggles the picker. If it is visible, both pickers are
            // hidden; if not, the unit's timer is preselected and only the extract picker is
            // shown.
            if (extractPicker.getVisibility() == View.VISIBLE) {
                setPickerVisibility(false, false);
            } else {

                // Preselection needs both a unit and its gateway; otherwise the picker keeps its
                // last value.
                if (controller != null && controller.gateway != null) {
                    final ScheduleController.BoostDuration[] boosts = ScheduleController.BoostDuration.f12values();
                    int index = 0;

                    // The remaining timer seconds are mapped to a BoostDuration and searched for
                    // in the array the picker was filled from; with no match, index stays 0, the
                    // first entry. If it equals the third element, for example, the picker is set
                    // to 2.
                    ScheduleController.BoostDuration boostDuration = ScheduleController.BoostDuration.fromSeconds(controller.exhaustFanChannel.getTimerEntry(ScheduleController.FanTimerKind.TIMER).remainingDuration.getValue());
                    for (int i = 0; i < boosts.length; i++) {
                        if (boosts[i] == boostDuration) {
                            index = i;
                            break;
                        }
                    }

                    extractPicker.setValue(index);
                }

                setPickerVisibility(false, true);
            }
        }
    }

    @OnClick(R.id.ventilation_supply_row)
    public void supplyClick() {
        if (mode != VentilationMode.SUPPLY) {
            VentilationControl controller = getCurrentUnitData();

            if (controller != null)
                DialogManager.instance.showWarningAlert(new Message2("TaskMenuVentilation.supplyOnlyWarning"), new VentilationModeAction(this, controller, 0), new TaskActionHandler(15));
        } else {
            VentilationControl controller = getCurrentUnitData();

            // Unlike extractClick, the supply picker is preselected before the toggle check, so it
            // is reset to the unit's timer even on the tap that hides it; the supply timer is read
            // with ProgramTimerKind.
            if (controller != null && controller.gateway != null) {
                final ScheduleController.BoostDuration[] boosts = ScheduleController.BoostDuration.f22values();
                int index = 0;

                ScheduleController.BoostDuration boostDuration = ScheduleController.BoostDuration.fromSeconds(controller.supplyFanChannel.getTimerEntry(ScheduleController.ProgramTimerKind.TIMER).remainingDuration.getValue());
                for (int i = 0; i < boosts.length; i++) {
                    if (boosts[i] == boostDuration) {
                        index = i;
                        break;
                    }
                }

                supplyPicker.setValue(index);
            }

            if (supplyPicker.getVisibility() == View.VISIBLE) {
                setPickerVisibility(false, false);
            } else {
                // Showing the supply picker also hides the extract picker.
                setPickerVisibility(true, false);
            }
        }
    }

    /**
     * Boxed flags: true shows a picker, false sets it to GONE, and null leaves it as it is.
     */
    public void setPickerVisibility(Boolean supply, Boolean extract) {

        if (supply != null)
            supplyPicker.setVisibility(supply ? View.VISIBLE : View.GONE);

        if (extract != null)
            extractPicker.setVisibility(extract ? View.VISIBLE : View.GONE);

    }

    public enum VentilationMode {
        BALANCE,
        SUPPLY,
        EXTRACT
    }

    /**
     * Static, so a failed supply mode change can be reported without a fragment instance.
     */
    public static void reportSupplyModeFailed() {
        DialogManager.instance.showErrorAlert(new Message2("TaskMenuVentilation.supplyModeFailed"), new TaskActionHandler(19));
    }

}
