/*
 * Shows and edits the away preset of the current ventilation unit. When unit data arrives,
 * onUnitDataChanged subscribes to observeAway on the main thread, and each emission goes through
 * updateView. updateView reads the enabled flag from the unit's AWAY timer entry and the end time
 * from the emission's second value. The switch and the end-time row both lead to setAwayUntil:
 * switching on asks for one day from now, and switching off sends null. Tapping the row opens a
 * date picker whose AwayDateTimeListener sends the chosen time.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.ui.BaseVentilationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.zenberel.comfocontrol.R;

import app.milevex.ScheduleController;
import app.callbacks.VentilationControl;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Date;

import ui.tasks.listeners.SwitchStateListener;

import org.javatuples.Pair;
import org.threeten.bp.Instant;
import org.threeten.bp.temporal.ChronoUnit;

public class AwayTaskFragment extends BaseVentilationFragment {
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.away_until)
    View untilRow;

    @BindView(R.id.away_until_value)
    TextView untilValue;

    @BindView(R.id.away_enabled_switch)
    SwitchCompat awaySwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_away_task, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onUnitChanged(Gateway gateway) {

    }

    @Override
    public void onUnitDataChanged(VentilationControl mileVexController) {
        if (mileVexController != null) {
            final VentilationControl finalController = mileVexController;
            Disposable disposable = mileVexController.observeAway().observeOn(AndroidSchedulers.mainThread()).subscribe(
                    awayTuple -> {
                        updateView(finalController, awayTuple);
                    }
            );
            sessionDisposables.add(disposable);
        } else {
            // With no unit there is no end time to show, so the row is hidden and the switch is
            // reset to off.
            untilRow.setVisibility(View.GONE);
            awaySwitch.setChecked(false);
        }
    }

    @Override
    public void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

    }

    public final void updateView(final VentilationControl controller, Pair awayTuple) {
        // getValue1 is the second element of the javatuples Pair. The end time may be null or
        // Instant.MAX, and neither counts as an end time to show.
        Instant awayUntil = (Instant) awayTuple.getValue1();

        boolean enabled = (boolean) controller.presetChannel.getTimerEntry(ScheduleController.PresetMode.AWAY).enabled.getValue();
        boolean visible = enabled && awayUntil != null && awayUntil != Instant.MAX;

        untilRow.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Mirrors the unit's state. The value matches the timer entry, so the resulting
        // awaySwitchChanged call finds isChecked equal to the original state and sends nothing.
        awaySwitch.setChecked(enabled);

        if (enabled && (awayUntil != null && awayUntil != Instant.MAX)) {
            // Formats the end time with numeric date, year and time through the fragment's
            // context. When the row is hidden, the old text is left in place.
            String untilString = DateUtils.formatDateTime(getContext(), awayUntil.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NUMERIC_DATE);
            untilValue.setText(untilString);
        }
    }

    @OnClick(R.id.away_until)
    public void awayDateClicked() {
        final VentilationControl controller = getCurrentUnitData();
        if (controller != null) {
            // The picker opens only when the AWAY timer has an end time, which becomes its initial
            // date. The minimum date is the current moment, so earlier dates cannot be picked.
            Instant ventilationStatusEndTime = controller.presetChannel.getTimerEntry(ScheduleController.PresetMode.AWAY).endTime.getValue().orElse(null);
            if (ventilationStatusEndTime != null) {
                Date initialDate = new Date(ventilationStatusEndTime.toEpochMilli());
                new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
                        .setListener(new AwayDateTimeListener(this, controller))
                        .setMinDate(new Date())
                        .setInitialDate(initialDate)
                        .setShowTimeFirst(true)
                        .setIs24HourTime(true)
                        .build()
                        .show();
            }
        }
    }

    @OnCheckedChanged(R.id.away_enabled_switch)
    public void awaySwitchChanged(SwitchCompat switcher, boolean isChecked) {
        final VentilationControl ventilationControl = getCurrentUnitData();
        if (ventilationControl != null) {
            // The switch is disabled while a request is pending, so a second toggle cannot send a
            // competing one. The no-change branch below re-enables it at once.
            switcher.setEnabled(false);

            ScheduleController.TimerEntry timerEntry = ventilationControl.presetChannel.getTimerEntry(ScheduleController.PresetMode.AWAY);

            boolean orgState = (boolean) timerEntry.enabled.getValue();

            if (isChecked && !orgState) {
                // Turning away on without a chosen end time sets it to one day ahead; switched on
                // at 10:00, it ends at 10:00 the next day.
                ventilationControl.setAwayUntil(Instant.now().plus(1L, ChronoUnit.DAYS), new SwitchStateListener(switcher, 0));
            } else if (!isChecked && orgState) {
                // null ends away mode, the same request AwayDateTimeListener sends for a past
                // time.
                ventilationControl.setAwayUntil(null, new SwitchStateListener(switcher, 1));
            } else
                switcher.setEnabled(true);
        }
    }
}
