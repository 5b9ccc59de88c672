/*
 * Serves the ventilation control mode screen in two roles. It raises an error alert when the
 * control mode update fails, and it maps a ControlMode to its description text for display.
 */
package app.installer.callbacks;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.VentControlDetailFragment;

import app.milevex.VentilationConfig;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;

public final class VentControlCallback implements Function, Callback
{
    public final VentControlDetailFragment fragment;

    public VentControlCallback(final VentControlDetailFragment fragment)
    {
        this.fragment = fragment;
    }



    @Override
    public void onResult(final boolean success)
    {
        if (!success) {
            // Unlike the altitude, filters and fireplace callbacks, this alert is paired with a
            // GenericCallback in mode 5 rather than a CO2DemandCallbacks.
            DialogManager.instance.showErrorAlert(
                new Message2("MainBoardSettings.VentilationControlMode.updateFailed"),
                new GenericCallback(5)
            );
        }
    }



    @Override
    public Object apply(final Object item)
    {
        final VentilationConfig.ControlMode mode = (VentilationConfig.ControlMode)(item);
        return ResourceResolver.resolveString(mode.description(), fragment.getContext());
    }

}
