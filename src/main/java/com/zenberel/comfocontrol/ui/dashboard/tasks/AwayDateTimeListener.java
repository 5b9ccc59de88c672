/*
 * Turns a moment picked in the away date picker into a setAwayUntil request on the
 * VentilationControl, and does nothing when no control was given. A future moment is sent as an
 * Instant with the same epoch milliseconds.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import app.ui.listeners.FragmentResultCallback;
import ui.tasks.listeners.TaskActionHandler;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import app.callbacks.VentilationControl;
import app.dialog.DialogManager;
import app.injection.Message2;

import java.util.Date;

import org.threeten.bp.Instant;

public final class AwayDateTimeListener extends SlideDateTimeListener {

    public final AwayTaskFragment fragment;
    public final VentilationControl control;

    public AwayDateTimeListener(AwayTaskFragment fragment, VentilationControl control) {
        this.fragment = fragment;
        this.control = control;
    }

    @Override
    public void onDateTimeSet(Date date) {
        if (control != null) {
            Date now = new Date();
            // A time in the past ends away mode instead of setting it
            if (now.after(date)) {
                fragment.awaySwitch.setEnabled(false);
                control.setAwayUntil(null, this::handleResult);
            } else {
                control.setAwayUntil(Instant.ofEpochMilli(date.getTime()), new FragmentResultCallback(26));
            }
        }
    }

    /**
     * Handles the result of ending away mode. Success leaves the switch unchecked, while failure
     * puts it back to checked and shows an error alert. Either way the switch is enabled again,
     * after onDateTimeSet disabled it before the request.
     */
    private void handleResult(boolean success) {
        fragment.awaySwitch.setChecked(!success);
        fragment.awaySwitch.setEnabled(true);

        if (!success) DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new TaskActionHandler(28));
    }
}
