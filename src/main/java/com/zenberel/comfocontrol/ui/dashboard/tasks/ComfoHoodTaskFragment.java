/*
 * Shows and edits the hood timer of the current ventilation unit. onCreateView inflates the
 * layout, binds the views and sets up the hour and minute pickers. onUnitDataChanged subscribes to
 * the unit's hood mode stream on the main thread. The static updateHoodState copies the unit's
 * timer entry and a Septet's duration into the switch and the duration row. The switch sends
 * setHoodTimer requests, the duration row opens and closes the pickers, and picker changes go
 * through pickerProcessor, which exists only between onResume and onPause.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.advanced.configuration.EventConsumer;
import app.milevex.ScheduleController;
import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;
import app.injection.Duration;
import ui.tasks.listeners.SwitchStateListener;
import app.ui.BaseVentilationFragment;
import app.util.ResourceResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

import org.javatuples.Septet;

public class ComfoHoodTaskFragment extends BaseVentilationFragment {

    public static final int HOOD_ID = 0;

    @BindView(R.id.hood_duration_container)
    View hoodDurationContainer;

    @BindView(R.id.hood_numberpicker_container)
    View hoodPickerContainer;

    @BindView(R.id.hood_duration_text)
    TextView durationValueView;

    @BindView(R.id.hood_enabled_switch)
    SwitchCompat hoodSwitch;

    @BindView(R.id.hood_numberpicker_1)
    NumberPicker numberPickerHours;

    @BindView(R.id.hood_numberpicker_2)
    NumberPicker numberPickerMinutes;


    /**
     * Integer pairs pushed here are debounced and passed to DispatchConsumer. The field is null
     * between onPause and onResume.
     */
    public PublishProcessor<Pair<Integer, Integer>> pickerProcessor;
    public Disposable debounceDisposable;

    /**
     * Records whether the picker was last asked to show. toggleHoodPicker inverts it, so every
     * visibility change must go through setPickerVisible to keep the two in step.
     */
    public boolean pickerVisible = false;


    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comfohood_task, container, false);
        ButterKnife.bind(this, view);

        // NumberPicker for hours.
        this.numberPickerHours.setMinValue(0);
        this.numberPickerHours.setMaxValue(23);
        // The two pickers get separate ComfoHoodPickerListener instances that differ only in the
        // second argument. The ranges 0–23 and 0–59 keep any choice below one day.
        this.numberPickerHours.setOnValueChangedListener(new ComfoHoodPickerListener(this, 0));
        // NumberPicker for minutes.
        this.numberPickerMinutes.setMinValue(0);
        this.numberPickerMinutes.setMaxValue(59);
        this.numberPickerMinutes.setOnValueChangedListener(new ComfoHoodPickerListener(this, 1));

        return view;
    }

    /**
     * Static, so the fragment is passed in explicitly. The enabled flag of the unit's TIMER entry
     * decides both the row visibility and the switch position.
     */
    public static void updateHoodState(ComfoHoodTaskFragment fragment, VentilationControl unitData, Septet septet) {

        boolean hoodEnabled = unitData.hoodModeChannel.getTimerEntry(ScheduleController.TimerType.TIMER).enabled.getValue();

        if (hoodEnabled) {
            fragment.hoodDurationContainer.setVisibility(View.VISIBLE);
        } else {
            fragment.hoodDurationContainer.setVisibility(View.GONE);
        }
        // The septet's sixth value is the hood duration to show.
        Duration openDuration = (Duration) septet.getValue5();
        // The text changes only when the timer is on and a duration is present. Otherwise the old
        // text stays, but it sits in a hidden container.
        if (hoodEnabled && openDuration != null) {
            fragment.durationValueView.setText(ResourceResolver.resolveString(openDuration.toMessage(), fragment.getContext()));
        }
        // setChecked fires hoodSwitchChanged. Because the new state then equals the unit's flag,
        // that handler takes its else branch and sends no command, so mirroring the unit never
        // echoes back to it.
        if (fragment.hoodSwitch.isChecked() != hoodEnabled) {
                fragment.hoodSwitch.setChecked(hoodEnabled);

        }

    }


    @OnCheckedChanged(R.id.hood_enabled_switch)
    public void hoodSwitchChanged(SwitchCompat switchButton, boolean check) {
        VentilationControl unit = getCurrentUnitData();
        if (unit != null) {
            // The switch is disabled while a request is out, and the SwitchStateListener receives
            // it. The else branch re-enables it at once because nothing was sent. With a null unit
            // nothing is disabled and the switch simply keeps its new position.
            switchButton.setEnabled(false);
            boolean enabled = unit.hoodModeChannel.getTimerEntry(ScheduleController.TimerType.TIMER).enabled.getValue();
            if (check && !enabled) {
                // Off to on sends 600. On to off hides the picker and then sends 0.
                unit.setHoodTimer(600, new SwitchStateListener(switchButton, 4));
            } else if (!check && enabled) {
                setPickerVisible(false);
                unit.setHoodTimer(0, new SwitchStateListener(switchButton, 5));
            } else {
                switchButton.setEnabled(true);
            }
        }
    }

    @OnClick(R.id.hood_duration_row)
    public void toggleHoodPicker() {
        setPickerVisible(!this.pickerVisible);
    }

    @Override
    public final void onUnitChanged(@Nullable Gateway gateway) {

    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unitData) {
        if (unitData != null) {

            // The subscription is added to sessionDisposables, so the base class's handling of
            // that collection ends it.
            Disposable disposable = unitData.observeHoodMode()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EventConsumer(this, unitData, 7));
            sessionDisposables.add(disposable);

        } else {
            // With no unit, the switch is unchecked and both the duration row and the picker are
            // hidden.
            hoodSwitch.setChecked(false);
            this.hoodDurationContainer.setVisibility(View.GONE);
            this.setPickerVisible(false);
        }
    }

    public final void setPickerVisible(boolean visible) {
        pickerVisible = visible;
        VentilationControl vc = this.getCurrentUnitData();
        if (visible && vc != null) {
            hoodPickerContainer.setVisibility(View.VISIBLE);
            ScheduleController.TimerEntry hoodEntry = vc.hoodModeChannel.getTimerEntry(ScheduleController.TimerType.TIMER);
            // Hours are the whole seconds divided by 3600 with integer division, e.g. 5400 gives
            // 1. Minutes come from minutesPart. Both are read from the entry's remainingDuration.
            int hours = ((Duration) hoodEntry.remainingDuration.getValue()).seconds / 3600;
            int mins = ((Duration) hoodEntry.remainingDuration.getValue()).minutesPart();
            numberPickerHours.setValue(hours);
            numberPickerMinutes.setValue(mins);
        } else {
            hoodPickerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        getCurrentUnit();
        // The processor is recreated on every resume because onPause disposes its subscription and
        // sets it to null. The picker listener checks it, so nothing is sent while paused.
        pickerProcessor = PublishProcessor.create();

        // Only the last pair arriving after 600 ms of quiet reaches DispatchConsumer, e.g.
        // flicking the minutes from 10 to 15 quickly sends one value. onBackpressureDrop discards
        // pairs the consumer cannot take.
        debounceDisposable = this.pickerProcessor.debounce(600L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new DispatchConsumer(this, 18));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposing also drops any pair still waiting in the debounce window, so a change made
        // just before pausing is not sent.
        debounceDisposable.dispose();
        pickerProcessor = null;
    }
}
