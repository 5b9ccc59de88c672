/*
 * Shows and edits the boost preset of the current ventilation unit. onUnitDataChanged subscribes
 * to observeBoost on the main thread. updateView then uses the BOOST timer entry's enabled flag
 * and the emission's Duration to show or hide the duration row and to set the switch. The switch
 * calls setBoost with 600 to start and 0 to stop. Tapping the duration row toggles hour and minute
 * pickers, which are filled from the timer's remaining duration. Between onResume and onPause, a
 * PublishProcessor debounced by 600 ms feeds a DispatchConsumer.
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

import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.zenberel.comfocontrol.R;

import app.milevex.ScheduleController;
import app.callbacks.VentilationControl;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

import ui.tasks.listeners.SwitchStateListener;

import app.injection.Duration;

import org.javatuples.Triplet;

import app.util.ResourceResolver;

public class BoostTaskFragment extends BaseVentilationFragment {
    public static final int DEFAULT_INDEX = 0;
    @BindView(R.id.boost_enabled_switch)
    SwitchCompat boostSwitch;

    @BindView(R.id.boost_duration_container)
    View boostDurationContainer;

    @BindView(R.id.boost_numberpicker_container)
    View boostPickerContainer;

    @BindView(R.id.boost_duration_text)
    TextView durationValueView;

    @BindView(R.id.boost_numberpicker_1)
    NumberPicker numberPickerHours;
    @BindView(R.id.boost_numberpicker_2)
    NumberPicker numberPickerMinutes;

    /**
     * Tracks whether the picker was requested open. toggleBoostPicker flips it, and
     * setPickerVisible stores it even when no unit is present.
     */
    public boolean pickerVisible = false;
    public Disposable debounceSubscription;
    /**
     * Non-null only from onResume to onPause, so anything publishing integer pairs to it must
     * check for null outside that window.
     */
    public PublishProcessor<Pair<Integer, Integer>> durationSubject;

    public BoostTaskFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_boost_task, container, false);
        ButterKnife.bind(this, view);

        numberPickerHours.setMinValue(0);
        // Hours range from 0 to 23 and minutes from 0 to 59, so the pickers cover durations up to
        // 23 h 59 min.
        numberPickerHours.setMaxValue(23);
        numberPickerHours.setOnValueChangedListener(new BoostPickerListener(this, 0));

        numberPickerMinutes.setMinValue(0);
        numberPickerMinutes.setMaxValue(59);
        numberPickerMinutes.setOnValueChangedListener(new BoostPickerListener(this, 1));

        return view;
    }

    @Override
    public void onUnitChanged(Gateway gateway) {

    }

    @Override
    public void onUnitDataChanged(VentilationControl controller) {
        if (controller != null) {
            final VentilationControl finalController = controller;
            Disposable disposable = controller.observeBoost().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    boostTuple -> {
                        updateView(finalController, boostTuple);
                    }
            );
            sessionDisposables.add(disposable);
        } else {
            boostSwitch.setChecked(false);
            boostDurationContainer.setVisibility(View.GONE);
            setPickerVisible(false);
        }
    }

    public final void updateView(final VentilationControl controller, Triplet boostTuple) {
        boolean enabled = (boolean) controller.presetChannel.getTimerEntry(ScheduleController.PresetMode.BOOST).enabled.getValue();
        // getValue1 is the second element of the Triplet. The row text uses it only when boost is
        // enabled and the Duration is non-null.
        Duration duration = (Duration) boostTuple.getValue1();

        if (enabled)
            boostDurationContainer.setVisibility(View.VISIBLE);
        else
            boostDurationContainer.setVisibility(View.GONE);

        if (enabled && duration != null)
            durationValueView.setText(ResourceResolver.resolveString(duration.toMessage(), getContext()));

        // setChecked here fires boostSwitchChanged, which sends nothing because the new value
        // equals the timer's enabled flag.
        if (boostSwitch.isChecked() != enabled)
            boostSwitch.setChecked(enabled);
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }

    @OnClick(R.id.boost_duration_row)
    public void toggleBoostPicker() {
        setPickerVisible(!pickerVisible);
    }

    public final void setPickerVisible(boolean visible) {
        pickerVisible = visible;
        final VentilationControl currentUnit = getCurrentUnitData();
        // Picker values are refreshed only when showing with a unit. Otherwise the container is
        // hidden even if visible was requested, while pickerVisible keeps the requested value.
        if (visible && currentUnit != null) {
            boostPickerContainer.setVisibility(View.VISIBLE);

            ScheduleController.TimerEntry boostTimer = currentUnit.presetChannel.getTimerEntry(ScheduleController.PresetMode.BOOST);
            // Whole hours come from integer division of the remaining seconds; for example, 5400
            // seconds gives 1. The minute picker takes minutesPart of the same Duration.
            int hours = ((Duration) boostTimer.remainingDuration.getValue()).seconds / 3600;
            int minutes = ((Duration) boostTimer.remainingDuration.getValue()).minutesPart();
            numberPickerHours.setValue(hours);
            numberPickerMinutes.setValue(minutes);
        } else {
            boostPickerContainer.setVisibility(View.GONE);
        }
    }

    @OnCheckedChanged(R.id.boost_enabled_switch)
    public void boostSwitchChanged(SwitchCompat switcher, boolean isChecked) {
        final VentilationControl ventilationControl = getCurrentUnitData();
        if (ventilationControl != null) {
            // The switch is disabled while the request is in flight, and the no-change branch
            // re-enables it immediately.
            switcher.setEnabled(false);

            ScheduleController.TimerEntry timerEntry = ventilationControl.presetChannel.getTimerEntry(ScheduleController.PresetMode.BOOST);

            boolean orgState = (boolean) timerEntry.enabled.getValue();

            if (isChecked && !orgState) {
                ventilationControl.setBoost(600, new SwitchStateListener(switcher, 2));
            } else if (!isChecked && orgState) {
                // The picker is closed before boost is stopped, so it does not stay open with an
                // outdated remaining duration.
                setPickerVisible(false);
                ventilationControl.setBoost(0, new SwitchStateListener(switcher, 3));
            } else
                switcher.setEnabled(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.durationSubject = PublishProcessor.create();
        // debounce emits a pair only after 600 ms pass with no newer pair. For example, pairs at
        // 0, 200 and 400 ms give one emission of the last pair at about 1000 ms.
        // onBackpressureDrop discards pairs the consumer cannot take yet.
        this.debounceSubscription = durationSubject.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop().subscribe(new DispatchConsumer(this, 17));

    }

    @Override
    public void onPause() {
        super.onPause();

        // Disposing stops the debounced stream, so no pending pair is delivered after the pause.
        // onResume builds a fresh processor.
        debounceSubscription.dispose();
        durationSubject = null;
    }
}
