/*
 * Serves the altitude detail screen in two roles. As a write callback it raises an error alert
 * when the altitude update fails. As a mapping function it turns an altitude profile into its
 * description text, using the fragment's context.
 */
package app.installer.callbacks;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.AltitudeDetailFragment;

import app.milevex.VentilationConfig;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;
import ui.installer.co2demand.CO2DemandCallbacks;

public final class AltitudeCallback implements Function, Callback
{
    public final AltitudeDetailFragment fragment;


    public AltitudeCallback(final AltitudeDetailFragment fragment)
    {
        this.fragment = fragment;
    }



    @Override
    public void onResult(final boolean success)
    {
        if (!success) {
            DialogManager.instance.showErrorAlert(
                new Message2("MainBoardSettings.Altitude.updateFailed"),
                new CO2DemandCallbacks(22)
            );
        }
    }



    @Override
    public Object apply(final Object _item)
    {
        final VentilationConfig.AltitudeProfile profile = (VentilationConfig.AltitudeProfile)(_item);
        // The string is resolved on each call against the fragment's current context. Mapping any
        // item that is not an AltitudeProfile fails the cast with ClassCastException.
        return ResourceResolver.resolveString(profile.description(), fragment.getContext());
    }

}
