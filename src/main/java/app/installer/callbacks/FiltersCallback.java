/*
 * Reports a failed filter settings write to the user by showing an error alert; a successful write
 * gives no feedback at all.
 */
package app.installer.callbacks;

import com.zenberel.comfocontrol.ui.installerMenu.mainboard.FiltersDetailFragment;

import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import ui.installer.co2demand.CO2DemandCallbacks;

public final class FiltersCallback implements Callback
{
    // Every mode reacts the same way
    public final int mode;
    public final FiltersDetailFragment fragment;



    public FiltersCallback(final FiltersDetailFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }



    @Override
    public void onResult(final boolean success)
    {
        // The alert carries the filters update-failed message key, paired with a
        // CO2DemandCallbacks built with its own mode selector.
        if (!success) {
            DialogManager.instance.showErrorAlert(
                new Message2("MainBoardSettings.Filters.updateFailed"),
                new CO2DemandCallbacks(24)
            );
        }
    }

}
