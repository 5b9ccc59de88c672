/*
 * Serves CO2DemandSettingsFragment both as a result callback and as a value-to-text mapper, and
 * the type fixed at construction picks the variant. When success is false, onResult shows the same
 * update-failed alert for every type and passes it a type 12 CO2DemandCallbacks. apply turns a
 * sensor function or priority into display text through its description and the fragment's
 * context.
 */
package ui.installer.co2demand;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandSettingsFragment;

import app.milevex.Co2SensorNode;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;

// Functions used in CO2DemandSettingsFragment

public final class SettingsCallback implements Callback, Function {
    public final int type;
	public final CO2DemandSettingsFragment fragment;

	@Override
	public final void onResult(boolean success) {
        // Both branches do the same thing, and nothing happens on success.
        switch (type) {
        case 0:
            if (!success) {
                DialogManager.instance.showErrorAlert(new Message2("ExternalInputs.co2DemandSettings.updateFailed"),
                        new CO2DemandCallbacks(12));
            }
            return;
        default:
            if (!success) {
                DialogManager.instance.showErrorAlert(new Message2("ExternalInputs.co2DemandSettings.updateFailed"),
                        new CO2DemandCallbacks(12));
            }
            return;
		}
	}

	@Override
	public final Object apply(Object obj) {
        // Type 1 expects a Co2SensorFunction and any other type a Co2SensorPriority; an argument
        // of the wrong kind throws ClassCastException. The text is resolved against
        // fragment.getContext() at call time.
        switch (type) {
        case 1:
            return ResourceResolver.resolveString(((Co2SensorNode.Co2SensorFunction) obj).description(), fragment.getContext());
        default:
            return ResourceResolver.resolveString(((Co2SensorNode.Co2SensorPriority) obj).description(), fragment.getContext());
		}
	}

	public SettingsCallback(CO2DemandSettingsFragment fragment, int type) {
        this.type = type;
		this.fragment = fragment;
	}
}
