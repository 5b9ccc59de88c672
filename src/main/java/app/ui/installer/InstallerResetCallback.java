package app.ui.installer;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.installerMenu.reset.InstallerResetFragment;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.AnalysisNode;
import app.milevex.ConfigurationNode;
import app.milevex.PresenceNode;
import app.device.Node;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.nodes.ErrorRegister;
import app.protocol2.Callback;
import gateway.GatewayCallbackHub;

/**
 * onAction starts the reset chosen by mValue. Instances built with 4, 5 or 6 are passed as result
 * callbacks, and onResult ignores mValue.
 */
public final class InstallerResetCallback implements Action2, Callback {
    public final int mValue;
    public final InstallerResetFragment mFragment;

    public InstallerResetCallback(InstallerResetFragment fragment, int value) {
        this.mValue = value;
        this.mFragment = fragment;
    }

    @Override
    public void onAction() {
        switch (this.mValue) {
            case 0: {
                // Reset presence detection
                VentilationControl control = mFragment.getControl();
                // Nothing is sent when getControl returns null, and no error is shown in that
                // case.
                if (control != null) {
                    NetworkObject node = (PresenceNode) control.presenceNode.get();
                    node.sendCommand(PresenceNode.Command.RESETPRESENCE, new GatewayCallbackHub(node, new InstallerResetCallback(mFragment, 5), 9));
                }
                return;
            }
            case 1: {
                // Clear all errors
                Node node = mFragment.getControl();
                if (node != null) {
                    NetworkObject errors = (ErrorRegister) node.errorRegister.get();
                    errors.sendCommand(ErrorRegister.Command.RESETALLERRORS, new GatewayCallbackHub(errors, new InstallerResetCallback(mFragment, 6), 5));
                }
                return;
            }
            case 2: {
                // Switch to installer access level before the factory reset
                VentilationControl control = mFragment.getControl();
                if (control != null) {
                    LazyValue configuration = control.configurationNode;
                    ((ConfigurationNode) configuration.get()).accessLevel.get().value.accept(Optional.of(ConfigurationNode.AccessLevel.INSTALLER));
                    ((ConfigurationNode) configuration.get()).accessLevel.get().setValue(new ResetConfirmCallback(mFragment, control, 0));
                }
                return;
            }
            // This covers value 3 and any value not matched above.
            default: {
                // Reset analysis data
                VentilationControl control = mFragment.getControl();
                if (control != null) {
                    NetworkObject node = (AnalysisNode) control.analysisNode.get();
                    node.sendCommand(AnalysisNode.Command.RESETANALYSIS, new GatewayCallbackHub(node, new InstallerResetCallback(mFragment, 4), 10));
                }
                return;
            }
        }
    }

    @Override
    public void onResult(boolean result) {
        if (!result) {
            this.mFragment.showResetError();
        }
    }
}
