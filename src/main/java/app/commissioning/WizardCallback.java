/*
 * Runs the commissioning wizard's stop-and-save sequence for CommissioningWizardActivity and
 * handles its results. perform looks up the selected gateway and its MileVex node, shows a spinner
 * and sends the STOPSAVE wizard action with a kind 2 instance as its callback. Kind 2's onResult
 * hides the spinner and shows an error alert on failure. On success, kind 0's onResult picks a
 * confirmStop variant from the configured side.
 */
package app.commissioning;

import android.view.View;

import app.action.Action2;
import app.milevex.ConfigurationNode;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.status.CallbackDispatcher;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;

import gateway.Gateway;

public final class WizardCallback implements Callback, Action2 {
    public final int kind;
    public final CommissioningWizardActivity activity;

    public WizardCallback(CommissioningWizardActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }


    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 0: {
                // On failure kind 0 does nothing, so the spinner stays as it was.
                if (success) {
                    if (activity.spinnerLayout != null) {
                        activity.spinnerLayout.setVisibility(View.GONE);
                    }

                    Optional<ConfigurationNode.Side> side = activity.mileVex.temperatureSettings.getValue().sideProperty.getValue().value.getValue();
                    // The side only matters past section 14. At section 15, RIGHT calls
                    // confirmStop(true) and LEFT calls confirmStop(false). At section 14, or with
                    // an empty side, confirmStop(null) is used.
                    if (side.isPresent() && activity.sectionNumber > 14) {
                        switch (side.get()) {
                            case LEFT:
                                activity.confirmStop(false);
                                break;
                            case RIGHT:
                                activity.confirmStop(true);
                                break;
                            // Any other side value calls no confirmStop at all.
                            default:
                        }
                    } else {
                        activity.confirmStop(null);
                    }
                }
                break;
            }
            default: {
                if (activity.spinnerLayout != null) {
                    activity.spinnerLayout.setVisibility(View.GONE);
                }
                if (!success) {
                    DialogManager.instance.showErrorAlert(new Message2("Commissioning.actionFailed"), new CallbackDispatcher(24));
                }
                break;
            }
        }
    }

    @Override
    public void perform() {
        // With no selected gateway or no MileVex nothing is sent and no spinner is shown.
        Gateway dev = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (dev != null) {
            // session and mileVex are overwritten even when the lookup below finds no MileVex.
            activity.session = dev.supportRegistry;
            activity.mileVex = activity.session.selectedNode.getValue().orElse(null);
            if (activity.mileVex != null) {
                activity.showSpinner(activity.getString(R.string._pleaseWait));
                // The new kind 2 instance receives the save result, so the default branch of
                // onResult handles it.
                activity.mileVex.temperatureSettings.getValue().setWizardAction(ConfigurationNode.WizardAction.STOPSAVE, new WizardCallback(activity, 2));
            }
        }
    }
}
