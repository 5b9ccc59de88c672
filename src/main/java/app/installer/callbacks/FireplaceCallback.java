/*
 * Reflects the outcome of a fireplace-present write in a switch view. The switch's checked state
 * is set from the result and the switch is re-enabled; a failure also raises an error alert.
 */
package app.installer.callbacks;

import androidx.appcompat.widget.SwitchCompat;

import com.zenberel.comfocontrol.ui.installerMenu.mainboard.FireplaceDetailFragment;

import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import ui.installer.co2demand.CO2DemandCallbacks;

public final class FireplaceCallback implements Callback
{
    public final int mode;
    public final FireplaceDetailFragment fragment;
    public final SwitchCompat switchView;


    public FireplaceCallback(
            final FireplaceDetailFragment fragment,
            final SwitchCompat switchView,
            final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
        this.switchView = switchView;
    }



    @Override
    public void onResult(final boolean success)
    {
        // Mode 0 shows the result as is, any other mode shows it inverted
        switch (mode)
        {
            case 0:
                switchView.setChecked(success);
                break;
            default:
                // Example: with mode 1, a successful write leaves the switch unchecked and a
                // failed one leaves it checked.
                switchView.setChecked(!success);
                break;
        }
        // Re-enabled in both outcomes, so the switch can be toggled again whether or not the write
        // went through.
        switchView.setEnabled(true);
        if (!success) {
            DialogManager.instance.showErrorAlert(
                new Message2("MainBoardSettings.FireplacePresent.updateFailed"),
                new CO2DemandCallbacks(26)
            );
        }
    }

}
