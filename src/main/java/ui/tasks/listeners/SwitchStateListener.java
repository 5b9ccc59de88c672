/*
 * Applies a request's reply to a switch, with the kind choosing how the switch is set and which
 * error to raise. Kinds pair up by feature: 0 and 1 use the away message, 2 and 3 the boost
 * message, 4 and 5 the hood message, and show that alert on failure, while 6 and above only set
 * the switch.
 */
package ui.tasks.listeners;

import androidx.appcompat.widget.SwitchCompat;

import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;

public final class SwitchStateListener implements Callback {
    public final int kind;
    public final SwitchCompat switchView;

    public SwitchStateListener(SwitchCompat paramSwitchCompat, int paramKind) {
        this.kind = paramKind;
        this.switchView = paramSwitchCompat;
    }

    @Override
    public final void onResult(boolean paramBoolean) {
        // Even kinds reflect the result directly, odd kinds the inverted one.
        switch (this.kind) {
            case 0:
                this.switchView.setChecked(paramBoolean);
                // The switch is re-enabled whatever the result, before any alert is shown.
                this.switchView.setEnabled(true);
                // A failed kind 0 request leaves the switch unchecked, and the alert's action is a
                // TaskActionHandler of kind 25.
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new TaskActionHandler(25));
                }
                return;
            case 1:
                // Inverted mapping: a failure (false) leaves the switch checked, and a success
                // unchecks it.
                this.switchView.setChecked(!paramBoolean);
                this.switchView.setEnabled(true);
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("Away.errorAlertMessage"), new TaskActionHandler(24));
                }
                return;
            // Each alert's TaskActionHandler kind (25, 24, 2, 1, 10, 9) has no case in its
            // onResult and an empty perform, so it acts only as a do-nothing dismiss action.
            case 2:
                this.switchView.setChecked(paramBoolean);
                this.switchView.setEnabled(true);
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("TaskMenuBoost.errorMessage"), new TaskActionHandler(2));
                }
                return;
            case 3:
                this.switchView.setChecked(!paramBoolean);
                this.switchView.setEnabled(true);
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("TaskMenuBoost.errorMessage"), new TaskActionHandler(1));
                }
                return;
            case 4:
                this.switchView.setChecked(paramBoolean);
                this.switchView.setEnabled(true);
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("TaskMenuHood.errorMessage"), new TaskActionHandler(10));
                }
                return;
            case 5:
                this.switchView.setChecked(!paramBoolean);
                this.switchView.setEnabled(true);
                if (!paramBoolean) {
                    DialogManager.instance.showErrorAlert(new Message2("TaskMenuHood.errorMessage"), new TaskActionHandler(9));
                }
                return;
            // Kinds 6 and 7 and every kind from 8 up set the switch without an alert on failure.
            case 6:
                this.switchView.setChecked(paramBoolean);
                this.switchView.setEnabled(true);
                return;
            case 7:
                this.switchView.setChecked(!paramBoolean);
                this.switchView.setEnabled(true);
                return;
            case 8:
                this.switchView.setChecked(paramBoolean);
                this.switchView.setEnabled(true);
                return;
            // Covers every kind above 8, including unexpected ones, with the same inverted mapping
            // as kind 7.
            default:
                this.switchView.setChecked(!paramBoolean);
                this.switchView.setEnabled(true);
                return;
        }
    }
}
