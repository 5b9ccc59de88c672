package com.zenberel.comfocontrol.ui.installer.commissioning;

/**
 * What a wizard page reports once it has committed its step: done (true when something was
 * saved), or a move to another page within the medium-flow steps.
 */
public interface WizardStepListener extends BaseCommissioningFragment.Listener {

    void onStepDone(boolean saved);

    void goToSubState(CommissioningWizardActivity.SubState state);
}
