/*
 * Runs the second and third steps of the factory reset started by InstallerResetCallback. Stage 0,
 * called after the installer access level is written, reverts the configuration to factory
 * defaults and chains stage 1. Stage 1 writes the BASIC level back. A false result at either stage
 * shows the reset-failed message.
 */
package app.ui.installer;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.installerMenu.reset.InstallerResetFragment;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.protocol2.Callback;

public final class ResetConfirmCallback implements Callback {
    public final InstallerResetFragment mFragment;
    public final VentilationControl mPresenter;
    public final int mValue;

    public ResetConfirmCallback(InstallerResetFragment fragment, VentilationControl presenter, int value) {
        this.mValue = value;
        this.mFragment = fragment;
        this.mPresenter = presenter;
    }

    @Override
    public void onResult(boolean result) {
        switch (this.mValue) {
            case 0:
                if (result) {
                    // The revert is chained with a new instance at stage 1, so stage 1 runs only
                    // after the defaults are restored.
                    mPresenter.temperatureSettings.getValue().revertToDefaults(ConfigurationNode.AccessLevel.FACTORY, new ResetConfirmCallback(mFragment, mPresenter, 1));
                } else {
                    mFragment.showResetFailed();
                }
                return;
            // Every value other than 0 is treated as stage 1.
            default:
                if (result) {
                    // Return to the basic access level after the reset
                    mPresenter.temperatureSettings.getValue().commissioningStepProperty.getValue().value.accept(Optional.of(ConfigurationNode.UserLevel2.BASIC));
                    // This final write is passed a null callback, so its outcome is not reported
                    // to the fragment.
                    mPresenter.temperatureSettings.getValue().commissioningStepProperty.getValue().writeProperty(null);
                } else {
                    mFragment.showResetFailed();
                }
                return;
        }
    }
}
