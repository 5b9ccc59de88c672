/*
 * Drives the bypass task screen, which has three rows (automatic, open, disabled) that act on the
 * selected unit's bypass channel timer. Tapping auto clears the timer. Tapping open or disable
 * starts a one-hour timer with a fan mode, unless that mode is already current; then the tap
 * toggles that row's number picker, preselected to the timer's remaining duration. Two processors
 * debounce picker values for 600 ms before passing them to result consumers. They are set up in
 * onCreate and disposed in onDestroy. When unit data arrives, a boost-switch stream is observed on
 * the main thread, and the mode field decides which branch each tap takes.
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

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;
import app.device.ConnectionSession;
import app.device.Node;
import app.device.NodeManager;
import app.dialog.DialogManager;
import app.injection.Duration;
import app.injection.Message2;
import app.ui.BaseVentilationFragment;
import gateway.Gateway;
import gateway.GatewayConnection;
import ui.tasks.listeners.BypassClickHandler;
import ui.tasks.listeners.BypassValueListener;
import ui.tasks.listeners.TaskActionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;

import java.util.concurrent.TimeUnit;

/** Task View for managing bypass. */
public class BypassTaskFragment extends BaseVentilationFragment
{
    /** Enum for the different BypassMode. */
    public enum BypassMode
    {
        /** Automatic bypass mode. */
        AUTO,
        /** Open by pass. */
        OPEN,
        /** Disable Bypass. */
        DISABLE
    }

    /**
     * Picker position used when the remaining timer duration matches no entry of bypassvalues(),
     * so the picker falls back to the first listed duration.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Feeds the open-mode path: onCreate subscribes to it with a 600 ms debounce, so only the last
     * value pushed in a quiet window reaches consumer variant 0.
     */
    public PublishProcessor<ScheduleController.BoostDuration> applyProcessor;
    /**
     * Same debounce pipeline for the disable-mode path, ending at consumer variant 1.
     */
    public PublishProcessor<ScheduleController.BoostDuration> disableApplyProcessor;
    @BindView(R.id.numberpicker_bypass_open)
    NumberPicker openPicker;
    /**
     * Subscription to applyProcessor, disposed in onDestroy so the consumer stops receiving values
     * after the fragment is destroyed.
     */
    public Disposable applySubscription;
    @BindView(R.id.bypass_open_value)
    TextView openValue;
    @BindView(R.id.numberpicker_bypass_disable)
    NumberPicker disablePicker;
    @BindView(R.id.bypass_disable_value)
    TextView disableValue;
    @BindView(R.id.bypass_auto_check)
    View autoCheck;
    /**
     * Current bypass mode. The open and disable taps compare against it to choose between starting
     * a timer and toggling their picker, and a null value counts as neither.
     */
    public BypassMode mode;
    public Disposable modeSubscription;

    /**
     * Static, so it can be called without a fragment instance. It shows an error alert built from
     * the message key and passes an action handler to the dialog.
     */
    public static void reportModeFailed()
    {
        DialogManager.instance.showErrorAlert(new Message2("TaskMenuBypass.modeFailed"), new TaskActionHandler(4));
    }

    @OnClick(R.id.row_bypass_auto)
    public void onAutoClick()
    {
        // Both pickers are hidden before the null check, so they collapse even when no unit is
        // selected.
        setVisible(false, false);
        VentilationControl unitData = getCurrentUnitData();
        if (unitData == null)
        {
            return;
        }
        // Clears the bypass TIMER entry; the outcome is reported to the click handler variant 0
        // with this fragment.
        unitData.bypassChannel.disableTimer(ScheduleController.FanModeTimerKind.TIMER, new BypassClickHandler(this, 0));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        applyProcessor = PublishProcessor.create();
        // debounce emits a value only after 600 ms pass with no newer one: scrolling through three
        // values within 600 ms delivers just the third. onBackpressureDrop discards values the
        // consumer is not ready for instead of buffering them.
        applySubscription = applyProcessor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new BypassResultConsumer(this, 0));

        disableApplyProcessor = PublishProcessor.create();
        modeSubscription = disableApplyProcessor.debounce(600, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new BypassResultConsumer(this, 1));
    }

    @Override
    public void onDestroy()
    {
        // Both subscriptions are disposed before super.onDestroy(); they exist only if onCreate
        // ran first.
        applySubscription.dispose();
        modeSubscription.dispose();
        super.onDestroy();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_bypass_task, container, false);
        ButterKnife.bind(this, view);

        // Each duration from bypassvalues() is mapped to a display string by the click handler
        // variant 3, and the action handler supplies the array. Picker index i therefore labels
        // bypassvalues()[i].
        String[] values = (String[]) Stream.of(ScheduleController.BoostDuration.bypassvalues())
                .map(new BypassClickHandler(this, 3))
                .toArray(new TaskActionHandler(3));
        // With wrapping off the picker stops at both ends. The maximum is length minus 1, so with
        // four durations the range is 0..3, which matches the displayed array one to one.
        openPicker.setWrapSelectorWheel(false);
        openPicker.setMaxValue(values.length - 1);
        openPicker.setDisplayedValues(values);
        openPicker.setOnValueChangedListener(new BypassValueListener(this, 0));

        // The disable picker gets the same labels and range, so one index means the same duration
        // in both pickers.
        disablePicker.setWrapSelectorWheel(false);
        disablePicker.setMaxValue(values.length - 1);
        disablePicker.setDisplayedValues(values);
        disablePicker.setOnValueChangedListener(new BypassValueListener(this, 1));

        return view;
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState)
    {
    }

    @OnClick(R.id.row_bypass_disable)
    public void onDisableClick()
    {
        // Value texts are hidden on every tap, whichever branch follows.
        openValue.setVisibility(View.GONE);
        disableValue.setVisibility(View.GONE);
        if (mode != BypassMode.DISABLE)
        {
            VentilationControl unitData = getCurrentUnitData();
            if (unitData == null)
            {
                return;
            }
            // Not yet disabled: starts a 3600-second (60 * 60) timer with fan mode NONE, and the
            // click handler variant 1 receives the result.
            unitData.bypassChannel.enableTimer(ScheduleController.FanModeTimerKind.TIMER, 60 * 60, ScheduleController.FanMode.NONE, new BypassClickHandler(this, 1));

        }
        else
            if (disablePicker.getVisibility() == View.VISIBLE)
            {
                // Already disabled with the picker open: the tap closes it.
                setVisible(false, false);
            }
            else
            {
                VentilationControl selectedUnit = getCurrentUnitData();
                NodeManager gateway;
                // The gateway is assigned inside the condition. Without a unit or gateway the
                // preselection is skipped and the picker keeps its previous value.
                if (selectedUnit != null && (gateway = selectedUnit.gateway) != null)
                {
                    ConnectionSession gatewayController = gateway.sessionHandler;
                    ScheduleController.BoostDuration[] values = ScheduleController.BoostDuration.bypassvalues();
                    int defaultIndex = DEFAULT_INDEX;

                    // Converts the TIMER entry's remaining duration to a BoostDuration, then looks
                    // for it by identity among bypassvalues(). If it is the third entry, the
                    // picker is set to index 2; with no match it stays at DEFAULT_INDEX.
                    ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds(selectedUnit.bypassChannel.getTimerEntry(ScheduleController.FanModeTimerKind.TIMER).remainingDuration.getValue());
                    for (int i = 0; i < values.length; i++)
                        if (values[i] == duration)
                        {
                            defaultIndex = i;
                            break;
                        }
                    disablePicker.setValue(defaultIndex);
                }
                // Opens the disable picker and makes sure the open picker is hidden.
                setVisible(false, true);
            }
    }

    @OnClick(R.id.row_bypass_open)
    public void onOpenClick()
    {
        openValue.setVisibility(View.GONE);
        disableValue.setVisibility(View.GONE);
        if (mode != BypassMode.OPEN)
        {
            VentilationControl unitData = getCurrentUnitData();
            if (unitData == null)
            {
                return;
            }
            // Not yet open: starts a 3600-second timer with fan mode FULL, and the result goes to
            // the click handler variant 2.
            unitData.bypassChannel.enableTimer(ScheduleController.FanModeTimerKind.TIMER, 60 * 60, ScheduleController.FanMode.FULL, new BypassClickHandler(this, 2));

        }
        else
            if (openPicker.getVisibility() == View.VISIBLE)
            {
                // Already open with the picker showing: the tap collapses it.
                setVisible(false, false);
            }
            else
            {
                VentilationControl selectedUnit = getCurrentUnitData();
                NodeManager gateway;
                if (selectedUnit != null && (gateway = selectedUnit.gateway) != null)
                {
                    ConnectionSession gatewayController = gateway.sessionHandler;
                    ScheduleController.BoostDuration[] values = ScheduleController.BoostDuration.bypassvalues();
                    int defaultIndex = DEFAULT_INDEX;
                    // Same preselection as the disable row, read from the same TIMER entry. An
                    // unmatched duration leaves index 0.
                    ScheduleController.BoostDuration duration = ScheduleController.BoostDuration.fromSeconds(selectedUnit.bypassChannel.getTimerEntry(ScheduleController.FanModeTimerKind.TIMER).remainingDuration.getValue());
                    for (int i = 0; i < values.length; i++)
                        if (values[i] == duration)
                        {
                            defaultIndex = i;
                            break;
                        }
                    openPicker.setValue(defaultIndex);
                }
                // Shows the open picker and hides the disable picker.
                setVisible(true, false);
            }
    }

    @Override
    public final void onUnitChanged(Gateway device)
    {
    }

    @Override
    public final void onUnitDataChanged(VentilationControl control)
    {
        if (control != null)
        {
            // Boost-switch updates are moved to the main thread before consumer variant 2 touches
            // views. The disposable joins the inherited sessionDisposables rather than this
            // class's own fields.
            Disposable disposable = control.observeBoostSwitch()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BypassResultConsumer(this, 2));
            sessionDisposables.add(disposable);
        }
        else
        {
            // With no unit data both pickers are collapsed.
            setVisible(false, false);
        }
    }

    /**
     * Takes nullable Booleans so a caller can change one picker only: null leaves that picker as
     * it is, true shows it and false sets it to GONE.
     */
    public final void setVisible(Boolean open, Boolean disable)
    {
        if (open != null)
        {
            this.openPicker.setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (disable != null)
        {
            this.disablePicker.setVisibility(disable ? View.VISIBLE : View.GONE);
        }
    }
}
