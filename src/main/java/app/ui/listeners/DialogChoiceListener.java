/*
 * Turns the index picked in a list dialog into a call on the VentilationControl target. For the
 * timed kinds, the index is looked up in VentilationControl.TIMED_OPTIONS, and for profiles in
 * ComfortProfile.pickerValues. Each call carries a FragmentCallback whose number identifies the
 * result.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import app.callbacks.VentilationControl;

import app.milevex.ScheduleController;

import app.listeners.FragmentCallback;

/**
 * Kind 0 sets boost for the chosen timed option, kind 1 sets a comfort profile, and any other kind
 * sets the hood timer.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final VentilationControl target;

    public DialogChoiceListener(VentilationControl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                // A null target skips the call, but the dialog is still dismissed.
                if (this.target != null) {
                    this.target.setBoost(((VentilationControl.TimedOption) VentilationControl.TIMED_OPTIONS.get(which)).duration, new FragmentCallback(28));
                }
                dialog.dismiss();
                break;
            case 1:
                final ScheduleController.ComfortProfile profile = ScheduleController.ComfortProfile.pickerValues[which];
                // The profile timer is given Integer.MAX_VALUE as its length, and this call is
                // made on target without a null check.
                this.target.comfortProfileChannel.enableTimer(ScheduleController.HeaterTimerKind.TIMER, Integer.MAX_VALUE, profile, new FragmentCallback(27));
                dialog.dismiss();
                break;
            default:
                // this choice leaves the dialog open
                if (this.target != null) {
                    // The option index maps to its duration the same way as in the boost branch,
                    // but the dialog is not dismissed afterward.
                    this.target.setHoodTimer(((VentilationControl.TimedOption) VentilationControl.TIMED_OPTIONS.get(which)).duration, new FragmentCallback(24));
                }
                break;
        }
    }

}
