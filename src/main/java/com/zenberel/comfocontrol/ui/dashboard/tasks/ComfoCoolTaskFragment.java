/*
 * Drives a cooling-off task screen with an auto row and an off row, both acting on the unit's
 * cool-off valve timer. The auto row clears that timer. In AUTO mode the off row starts a one-hour
 * timer; in OFF mode it toggles a number picker preselected to the remaining duration. Picker
 * values pass through a processor debounced for 600 ms. It is created in onResume and disposed in
 * onPause, so it exists only while the fragment is resumed. Unit data updates subscribe to the
 * cool-off stream on the main thread.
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

import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;
import app.dialog.DialogManager;
import app.injection.Duration;
import app.injection.Message2;
import app.listeners.FragmentPickerListener;
import app.ui.BaseVentilationFragment;
import gateway.Gateway;
import gateway.GatewayConnection;
import ui.tasks.listeners.ComfoCoolHandler;
import ui.tasks.listeners.TaskActionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

public class ComfoCoolTaskFragment extends BaseVentilationFragment
{
    public enum ComfoCoolMode
    {
        AUTO, OFF
    }

    /**
     * Fallback picker index when the remaining duration matches no comfocoolvalues() entry.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.comfocool_auto_check)
    View autoCheck;

    @BindView(R.id.comfocool_off_value)
    TextView durationValueView;

    @BindView(R.id.comfocool_numberpicker)
    NumberPicker offPicker;

    /**
     * Recreated in each onResume and set to null in onPause. Code pushing values must expect null
     * while the fragment is paused.
     */
    public PublishProcessor<ScheduleController.BoostDuration> processor;
    public Disposable subscription;
    /**
     * Set from outside these taps and read by offRowClicked; while it is null, off taps are
     * ignored.
     */
    public ComfoCoolMode mode;

    /**
     * Shows an error alert for the mode-failed message key, with action handler variant 6.
     */
    public final void reportModeFailed()
    {
        DialogManager.instance.showErrorAlert(new Message2("TaskMenuComfoCool.modeFailed"), new TaskActionHandler(6));
    }

    @OnClick(R.id.comfocool_auto_row)
    public void autoRowClicked()
    {
        VentilationControl unitData = getCurrentUnitData();
        if (unitData == null)
        {
            return;
        }
        // Clears the valve TIMER entry; the result goes to the handler variant 1.
        unitData.comfoCoolOffChannel.disableTimer(ScheduleController.ValveTimerKind.TIMER, new ComfoCoolHandler(this, 1));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_comfocool_task, container, false);
        ButterKnife.bind(this, view);

        // Durations from comfocoolvalues() become labels through the handler variant 0, so picker
        // index i labels comfocoolvalues()[i].
        String[] values = (String[]) Stream.of(ScheduleController.BoostDuration.comfocoolvalues())
                .map(new ComfoCoolHandler(this, 0))
                .toArray(new TaskActionHandler(5));
        // The maximum is length minus 1, so the indices cover exactly the label array. With
        // wrapping off, the picker stops at both ends.
        offPicker.setMaxValue(values.length - 1);
        offPicker.setDisplayedValues(values);
        offPicker.setWrapSelectorWheel(false);
        offPicker.setOnValueChangedListener(new FragmentPickerListener(ComfoCoolTaskFragment.this, 1));

        return view;
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState)
    {

    }

    @OnClick(R.id.comfocool_off_row)
    public void offRowClicked()
    {
        VentilationControl unitData = getCurrentUnitData();
        if (unitData == null || mode == null)
        {
            return;
        }
        // Until the first cooling state sets mode, the click does nothing.
        switch (mode)
        {
            case AUTO:
                // Starts a timer lasting ONEHOUR's seconds with cooling mode AUTO, reported to the
                // handler variant 2.
                unitData.comfoCoolOffChannel.enableTimer(ScheduleController.ValveTimerKind.TIMER, ScheduleController.BoostDuration.ONEHOUR.secondsValue().seconds, ScheduleController.ComfoCoolMode.AUTO, new ComfoCoolHandler(this, 2));
                break;
            case OFF:
                // In OFF mode the row works as a picker toggle: an open picker closes.
                if (offPicker.getVisibility() == View.VISIBLE)
                {
                    offPicker.setVisibility(View.GONE);
                }
                else
                {
                    // Remaining TIMER duration as a BoostDuration, matched by identity against
                    // comfocoolvalues(). If it is the second entry, the index becomes 1; with no
                    // match it stays 0.
                    ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds((Duration) unitData.comfoCoolOffChannel.getTimerEntry(ScheduleController.ValveTimerKind.TIMER).remainingDuration.getValue());
                    int defaultIndex = DEFAULT_INDEX;
                    for (int i = 0; i < ScheduleController.BoostDuration.comfocoolvalues().length; i++)
                    {
                        if (ScheduleController.BoostDuration.comfocoolvalues()[i] == duration)
                        {
                            defaultIndex = i;
                            break;
                        }
                    }
                    offPicker.setValue(defaultIndex);
                    // The value is set before the picker becomes visible, so it opens on the
                    // current duration.
                    offPicker.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public final void onUnitChanged(Gateway device)
    {

    }

    @Override
    public final void onUnitDataChanged(VentilationControl controller)
    {
        if (controller != null)
        {
            // Cool-off updates move to the main thread for consumer variant 1. The disposable's
            // lifetime belongs to the inherited sessionDisposables.
            Disposable disposable = controller.observeCoolOff()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ComfoCoolResultConsumer(this, 1));
            sessionDisposables.add(disposable);
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Disposes the debounce pipeline, so a value still waiting in its 600 ms window is not
        // delivered while paused.
        subscription.dispose();
        this.processor = null;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        Gateway device = settings.selectedGatewayRelay.getValue().orElse(null);
        processor = PublishProcessor.create();
        // Only the last value of a 600 ms burst reaches consumer variant 0, and values arriving
        // while it is busy are dropped instead of queued.
        subscription = processor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
			    .subscribe(new ComfoCoolResultConsumer(this, 0));
    }
}
