/*
 * Drives CommissioningWizardActivity from two streams, chosen by kind. Kind 0 closes the activity
 * once the app leaves the COMMISSIONING_WIZARD state. Other kinds receive optional commissioning
 * steps and move the wizard to each new step: they call showFragment with the previous and the new
 * step, then record the new step in wizardState.
 */
package app.commissioning;

import android.util.Log;

import app.milevex.ConfigurationNode;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;

import io.reactivex.functions.Consumer;

public final class CommissioningStateConsumer implements Consumer {
    public final int kind;
    public final CommissioningWizardActivity activity;

    public CommissioningStateConsumer(CommissioningWizardActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object v) {
        switch (kind) {
            case 0: {
                AppModel.AppState state = (AppModel.AppState) v;

                // Any other state, null included, finishes the activity, and each such emission
                // calls finish again.
                if (state != AppModel.AppState.COMMISSIONING_WIZARD) {
                    activity.finish();
                }
                return;
            }
            default: {
                Optional optional = (Optional) v;
                // An empty Optional is ignored and wizardState is left unchanged.
                if (optional.isPresent()) {
                    Log.d("CW",
                            "RX: nodeConfiguration_commissioningState recieved: "
                            + ((ConfigurationNode.CommissioningStep) optional.get()).toString());
                    ConfigurationNode.CommissioningStep state = (ConfigurationNode.CommissioningStep) optional.get();
                    Log.d("CW", "RX: transition to: " + (int) state.rawValue() + " subState = " + activity.subState.toString());
                    // Only MEDFLOWREADY is gated; every other step goes straight to showFragment.
                    if (state == ConfigurationNode.CommissioningStep.MEDFLOWREADY) {
                        CommissioningWizardActivity.SubState subState = activity.subState;
                        // MEDFLOWREADY is only handled while the medium flow is being determined
                        if (subState != CommissioningWizardActivity.SubState.MaxFlowResult
                                && subState != CommissioningWizardActivity.SubState.DeterminingMediumFlow) {
                            Log.d("CW",
                                    "App is running in SubState ignore MEDFLOWREADY trigger: " + (int) state.rawValue());
                            // The trigger is only flagged: no transition is reported and
                            // wizardState keeps its old value.
                            activity.nextStatePending = true;
                            return;
                        }
                    }
                    // showFragment receives the old step first, so wizardState must be updated
                    // only after this call. For example, a move from step A to B calls
                    // showFragment(A, B) and then stores B.
                    activity.showFragment(activity.wizardState, state);
                    activity.wizardState = state;
                }
                return;
            }
        }
    }
}
