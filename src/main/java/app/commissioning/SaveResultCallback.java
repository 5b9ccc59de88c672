/*
 * Turns the boolean result of a device save into the next wizard move on a WizardStepListener. On
 * success, kind 1 moves on to the DeterminingMediumFlow sub-state. Every other kind finishes the
 * current step with onStepDone(success). Beyond that, kinds differ only in logging: on failure 2,
 * 3, 4, 5 and 7 log an error naming what was saved, 0 and 6 log nothing, and all remaining kinds
 * log both outcomes at debug level.
 */
package app.commissioning;

import android.util.Log;

import app.protocol2.Callback;

import com.zenberel.comfocontrol.ui.installer.commissioning.BaseCommissioningFragment;
import com.zenberel.comfocontrol.ui.installer.commissioning.CommissioningWizardActivity;
import com.zenberel.comfocontrol.ui.installer.commissioning.WizardStepListener;

public final class SaveResultCallback implements Callback {
    public final int kind;
    /**
     * Declared as the broader Listener but only ever set from the WizardStepListener constructor
     * argument, so the casts in onResult always succeed.
     */
    public final BaseCommissioningFragment.Listener callback;


    public SaveResultCallback(WizardStepListener callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }


    @Override
    public void onResult(boolean success) {
        switch (kind) {
            case 1: {
                // A successful fine-tune save does not end the step; the wizard moves on to
                // determining medium flow, and only a failure reports onStepDone(false).
                if (success) {
                    ((WizardStepListener) this.callback).goToSubState(CommissioningWizardActivity.SubState.DeterminingMediumFlow);
                } else {
                    Log.e("CW", "Failed to save fineTunePreset");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            case 2: {
                if (success) {
                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    Log.e("CW", "Failed to updateComfoNetTime");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            // Kinds 3 and 4 share the same handling and log message.
            case 3:
            case 4: {
                if (success) {
                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    Log.e("CW", "Failed to save condensationDrainPosition");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            case 5: {
                if (success) {
                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    Log.e("CW", "Failed to save fireplacePresent");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            case 7: {
                if (success) {
                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    Log.e("CW", "Failed to save language");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            case 0:
            case 6: {
                if (success) {

                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
            // Reached by any kind outside 0 to 7.
            default: {
                if (success) {
                    Log.d("CW", "RX: OK: set orrientation: ");
                    ((WizardStepListener) this.callback).onStepDone(true);
                } else {
                    Log.d("CW", "RX: FAILED: set orrientation: ");
                    ((WizardStepListener) this.callback).onStepDone(false);
                }
                return;
            }
        }
    }
}
