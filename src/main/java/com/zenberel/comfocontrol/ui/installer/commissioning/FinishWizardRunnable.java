package com.zenberel.comfocontrol.ui.installer.commissioning;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;

/**
 * Sends the FINISH wizard action through the temperature settings of activity.mileVex. When
 * mileVex is null, nothing is sent and the callback is never invoked.
 */
public final class FinishWizardRunnable implements Runnable {
    public final CommissioningWizardActivity activity;
    public final com.koushikdutta.async.future.f_2 callback;

    public FinishWizardRunnable(CommissioningWizardActivity activity, com.koushikdutta.async.future.f_2 callback) {
        this.activity = activity;
        this.callback=callback;
    }


    @Override
    public final void run() {
        VentilationControl ventilationControl = activity.mileVex;
        if (ventilationControl != null) {
            ventilationControl.temperatureSettings.getValue().setWizardAction(ConfigurationNode.WizardAction.FINISH, new com.koushikdutta.async.future.f_2(callback, 19));
        }
    }
}
