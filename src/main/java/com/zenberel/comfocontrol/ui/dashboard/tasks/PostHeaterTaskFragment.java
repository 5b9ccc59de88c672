/*
 * Lets the user pick a post heater mode (off, heat or comfort) for a timed period, or hand control
 * back to the schedule. onCreateView builds duration labels from BoostDuration.postheatervalues()
 * and attaches them to three pickers. Tapping a row opens that row's picker, closes the others and
 * immediately enables the unit's h23ModeChannel TIMER with the matching mode. The three processors
 * exist only between onResume and onPause and debounce picker choices before they reach
 * PostHeaterTaskConsumer. onUnitDataChanged feeds the unit's flow state to another
 * PostHeaterTaskConsumer.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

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
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;
import app.milevex.ScheduleController;
import app.dialog.DialogManager;
import gateway.Gateway;
import gateway.GatewayConnection;
import app.injection.Message2;
import ui.tasks.listeners.PostHeaterHandler;
import ui.tasks.listeners.PostHeaterValueListener;
import ui.tasks.listeners.TaskActionHandler;
import app.ui.BaseVentilationFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

public class PostHeaterTaskFragment extends BaseVentilationFragment {

    public static final int POSTHEATER_ID = 0;

    /**
     * Not referenced by the code shown here. The rows use ScheduleController.H23Mode instead.
     */
    public enum Mode {
        OFF,
        HEAT,
        COMFORT,
        SCHEDULER
    }

    @BindView(R.id.postheater_scheduler_mode)
    TextView schedulerModeTextView;

    @BindView(R.id.postheater_scheduler_check)
    View schedulerCheck;

    @BindView(R.id.postheater_off_value)
    TextView offValueView;

    @BindView(R.id.postheater_off_numberpicker)
    NumberPicker offPicker;

    @BindView(R.id.postheater_heat_value)
    TextView heatValueView;

    @BindView(R.id.postheater_heat_numberpicker)
    NumberPicker heatPicker;

    @BindView(R.id.postheater_comfort_value)
    TextView comfortValueView;

    @BindView(R.id.postheater_comfort_numberpicker)
    NumberPicker comfortPicker;

    /**
     * Each processor and its disposable form one pair. They are created in onResume and are null
     * after onPause, so anything that emits into them must check for null.
     */
    public PublishProcessor<ScheduleController.BoostDuration> modeProcessor;
    public Disposable modeDisposable;

    public PublishProcessor<ScheduleController.BoostDuration> heatProcessor;
    public Disposable heatDisposable;

    public PublishProcessor<ScheduleController.BoostDuration> comfortProcessor;
    public Disposable comfortDisposable;


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_postheater_task, container, false);
        ButterKnife.bind(this, view);

        // Picker index i stands for postheatervalues()[i]. The click handlers rely on this when
        // they turn an index back into seconds.
        String[] values = (String[]) Stream.of(ScheduleController.BoostDuration.postheatervalues())
                .map(new PostHeaterHandler(this, 1))
                .toArray(String[]::new);

        // The minimum stays at the default 0, so the labels must cover exactly max − min + 1 =
        // values.length entries, which they do. With wrapping off, the first and last durations do
        // not loop.
        offPicker.setMaxValue(values.length - 1);
        offPicker.setDisplayedValues(values);
        offPicker.setWrapSelectorWheel(false);
        // All three pickers share PostHeaterValueListener and differ only in the second argument.
        this.offPicker.setOnValueChangedListener(new PostHeaterValueListener(this, 0));
        heatPicker.setMaxValue(values.length - 1);
        heatPicker.setDisplayedValues(values);
        heatPicker.setWrapSelectorWheel(false);
        this.heatPicker.setOnValueChangedListener(new PostHeaterValueListener(this, 1));
        comfortPicker.setMaxValue(values.length - 1);
        comfortPicker.setDisplayedValues(values);
        comfortPicker.setWrapSelectorWheel(false);
        this.comfortPicker.setOnValueChangedListener(new PostHeaterValueListener(this, 2));
        return view;
    }

    /**
     * Shows a fixed error alert. The TaskActionHandler passed in handles the dialog's action.
     */
    public final void showModeError() {
        DialogManager.instance.showErrorAlert(new Message2("TaskMenuPostHeater.modeFailed"), new TaskActionHandler(12));
    }

    @OnClick(R.id.postheater_scheduler_row)
    public void autoRowClicked() {
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            // Disabling the TIMER entry ends the manual mode. The pickers below are hidden even
            // when no unit is present.
            unit.h23ModeChannel.disableTimer(ScheduleController.ScheduleTimerKind.TIMER, new PostHeaterHandler(this, 0));
        }

        this.heatPicker.setVisibility(View.GONE);
        this.offPicker.setVisibility(View.GONE);
        this.comfortPicker.setVisibility(View.GONE);
    }

    @OnClick(R.id.postheater_off_row)
    public void offRowClicked() {
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            if (this.offPicker.getVisibility() != View.VISIBLE) {
                // The remaining time is mapped to a BoostDuration and looked up in
                // postheatervalues(). If it is not in the list, index stays 0 and the first option
                // is used.
                ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds(unit.h23ModeChannel.getTimerEntry(ScheduleController.ScheduleTimerKind.TIMER).remainingDuration.getValue());
                int index = 0;
                for (int i = 0; i < ScheduleController.BoostDuration.postheatervalues().length; ++i) {
                    if (ScheduleController.BoostDuration.postheatervalues()[i] == duration) {
                        index = i;
                        break;
                    }
                }
                this.offPicker.setValue(index);
                this.offPicker.setVisibility(View.VISIBLE);
                this.heatPicker.setVisibility(View.GONE);
                this.comfortPicker.setVisibility(View.GONE);
                // Opening the row itself sends the command: OFF for that option's seconds. Tapping
                // the row again only hides the picker and sends nothing.
                unit.h23ModeChannel.enableTimer(ScheduleController.ScheduleTimerKind.TIMER, ScheduleController.BoostDuration.postheatervalues()[index].secondsValue().seconds,
                        ScheduleController.H23Mode.OFF, new PostHeaterHandler(this, 4));
            } else {
                this.offPicker.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.postheater_heat_row)
    public void heatRowClicked() {
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            // Same steps as offRowClicked, but it shows heatPicker and requests HEAT.
            if (this.heatPicker.getVisibility() != View.VISIBLE) {
                ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds(unit.h23ModeChannel.getTimerEntry(ScheduleController.ScheduleTimerKind.TIMER).remainingDuration.getValue());
                int index = 0;
                for (int i = 0; i < ScheduleController.BoostDuration.postheatervalues().length; ++i) {
                    if (ScheduleController.BoostDuration.postheatervalues()[i] == duration) {
                        index = i;
                        break;
                    }
                }
                this.heatPicker.setValue(index);
                this.heatPicker.setVisibility(View.VISIBLE);
                this.offPicker.setVisibility(View.GONE);
                this.comfortPicker.setVisibility(View.GONE);
                unit.h23ModeChannel.enableTimer(ScheduleController.ScheduleTimerKind.TIMER, ScheduleController.BoostDuration.postheatervalues()[index].secondsValue().seconds,
                        ScheduleController.H23Mode.HEAT, new PostHeaterHandler(this, 3));
            } else {
                this.heatPicker.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.postheater_comfort_row)
    public void comfortRowClicked() {
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            // Same steps as offRowClicked, but it shows comfortPicker and requests COMFORT.
            if (this.comfortPicker.getVisibility() != View.VISIBLE) {
                ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds(unit.h23ModeChannel.getTimerEntry(ScheduleController.ScheduleTimerKind.TIMER).remainingDuration.getValue());
                int index = 0;
                for (int i = 0; i < ScheduleController.BoostDuration.postheatervalues().length; ++i) {
                    if (ScheduleController.BoostDuration.postheatervalues()[i] == duration) {
                        index = i;
                        break;
                    }
                }
                this.comfortPicker.setValue(index);
                this.comfortPicker.setVisibility(View.VISIBLE);
                this.offPicker.setVisibility(View.GONE);
                this.heatPicker.setVisibility(View.GONE);
                unit.h23ModeChannel.enableTimer(ScheduleController.ScheduleTimerKind.TIMER, ScheduleController.BoostDuration.postheatervalues()[index].secondsValue().seconds,
                        ScheduleController.H23Mode.COMFORT, new PostHeaterHandler(this, 2));
            } else {
                this.comfortPicker.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Gateway gw = this.settings.selectedGatewayRelay.getValue().orElse(null);

        modeProcessor = PublishProcessor.create();

        // Each stream passes on only the last value after 600 ms of quiet, so a fast scroll across
        // several durations sends one choice. Values the consumer cannot take are dropped.
        modeDisposable = modeProcessor.debounce(600L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new PostHeaterTaskConsumer(this, 0));


        heatProcessor = PublishProcessor.create();

        heatDisposable = heatProcessor.debounce(600L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new PostHeaterTaskConsumer(this, 1));
        comfortProcessor = PublishProcessor.create();

        comfortDisposable = comfortProcessor.debounce(600L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new PostHeaterTaskConsumer(this, 2));

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposing before nulling also discards a choice still waiting inside the debounce
        // window.
        this.modeDisposable.dispose();
        this.modeProcessor = null;
        this.heatDisposable.dispose();
        this.heatProcessor = null;
        this.comfortDisposable.dispose();
        this.comfortProcessor = null;
    }
    /**
     * Left empty. This fragment reacts only to unit data.
     */
    @Override
    public final void onUnitChanged(@Nullable Gateway gateway) {

    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unitData) {
        // A null unit changes nothing, so the rows keep their last state. The subscription ends
        // with sessionDisposables.
        if (unitData != null) {

            Disposable disposable = unitData.observeFlowState()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PostHeaterTaskConsumer(this, 3));
            sessionDisposables.add(disposable);

        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }
}
