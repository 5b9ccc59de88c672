/*
 * Starts one of four installer reset operations on the current unit, chosen by mValue, and reports
 * failures back to the reset fragment. Each command is sent with a GatewayCallbackHub that wraps a
 * new InstallerResetCallback with a different mValue; those instances are only reached through
 * onResult. The factory reset case hands off to ResetConfirmCallback, which continues the
 * sequence.
 */
package app.ui.installer;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.installerMenu.reset.InstallerResetFragment;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.PowerSensorNode;
import app.milevex.ConfigurationNode;
import app.milevex.PeripheralsNode;
import app.device.Node;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.nodes.ErrorRegister;
import app.protocol2.Callback;
import gateway.GatewayCallbackHub;

public final class InstallerResetCallback implements Action2, Callback {
    public final int mValue;
    public final InstallerResetFragment mFragment;

    public InstallerResetCallback(InstallerResetFragment fragment, int value) {
        this.mValue = value;
        this.mFragment = fragment;
    }

    @Override
    public void perform() {
        // Values 0, 1 and 2 select presence, error and factory resets. Any other value, including
        // the 4, 5 and 6 used for result callbacks, runs the analysis reset.
        switch (this.mValue) {
            case 0: {
                // Reset presence detection
                VentilationControl control = mFragment.getCurrentUnitData();
                // If the fragment has no current unit, nothing is sent and no failure is shown.
                if (control != null) {
                    NetworkObject node = (PeripheralsNode) control.sensorSettings.getValue();
                    node.sendCommand(PeripheralsNode.PresenceCommand.RESETPRESENCE, new GatewayCallbackHub(node, new InstallerResetCallback(mFragment, 5), 9));
                }
                return;
            }
            case 1: {
                // Clear all errors
                Node node = mFragment.getCurrentUnitData();
                if (node != null) {
                    NetworkObject errors = (ErrorRegister) node.statusHolder.getValue();
                    errors.sendCommand(ErrorRegister.ErrorCommand.RESETALLERRORS, new GatewayCallbackHub(errors, new InstallerResetCallback(mFragment, 6), 5));
                }
                return;
            }
            case 2: {
                // Switch to installer access level before the factory reset
                VentilationControl control = mFragment.getCurrentUnitData();
                if (control != null) {
                    LazyValue configuration = control.temperatureSettings;
                    ((ConfigurationNode) configuration.getValue()).commissioningStepProperty.getValue().value.accept(Optional.of(ConfigurationNode.UserLevel2.INSTALLER));
                    ((ConfigurationNode) configuration.getValue()).commissioningStepProperty.getValue().writeProperty(new ResetConfirmCallback(mFragment, control, 0));
                }
                return;
            }
            default: {
                // Reset analysis data
                VentilationControl control = mFragment.getCurrentUnitData();
                if (control != null) {
                    NetworkObject node = (PowerSensorNode) control.humiditySource.getValue();
                    node.sendCommand(PowerSensorNode.AnalysisCommand.RESETANALYSIS, new GatewayCallbackHub(node, new InstallerResetCallback(mFragment, 4), 10));
                }
                return;
            }
        }
    }

    @Override
    public void onResult(boolean result) {
        // Only a false result is acted on. Success needs no UI change here.
        if (!result) {
            this.mFragment.showResetFailed();
        }
    }
}
