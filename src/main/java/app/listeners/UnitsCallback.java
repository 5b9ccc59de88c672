/*
 * Serves the units screen both as a write-result callback and as a mapping function. A failed
 * write shows an error alert with the units update-failed message, whatever the kind. apply turns
 * a temperature unit or a flow unit into display text through the fragment's context.
 */
package app.listeners;

import androidx.annotation.NonNull;

import app.milevex.VentilationConfig;
import app.dialog.DialogManager;
import app.domain.TemperatureUnit;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.advanced.configuration.UnitsDetailFragment;

public final class UnitsCallback implements Callback, Function
{
	public final int kind;
	public final UnitsDetailFragment fragment;

	@Override
	public final void onResult(final boolean success) {
		switch (kind) {
			case 2: {
				int nextIndex = UnitsDetailFragment.DEFAULT_INDEX;

				if (!success) {
					Message2 errorMessage = new Message2("Config.Units.updateFailed");
					// Unlike the other screens' callbacks, the failure is shown through the shared
					// DialogManager instance rather than the fragment, with an alert listener
					// built from code 0.
					DialogManager.instance.showErrorAlert(errorMessage, new AlertActionListener(0));
				}
				break;
			}
			default: {
				int initialIndex = UnitsDetailFragment.DEFAULT_INDEX;

				if (!success) {
					Message2 errorMessage = new Message2("Config.Units.updateFailed");
					DialogManager.instance.showErrorAlert(errorMessage, new AlertActionListener(0));
				}
				break;
			}
		}
	}

	@NonNull
	@Override
	public final Object apply(@NonNull final Object value) {
		final int index;
		final Object result;

		// Kind 0 expects a TemperatureUnit and every other kind expects a FlowUnit; a value of the
		// wrong type throws ClassCastException.
		switch (kind) {
			case 0: {
				TemperatureUnit temperatureUnit = (TemperatureUnit) value;

				index = UnitsDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						temperatureUnit.description(), fragment.getContext());
				break;
			}
			default: {
				VentilationConfig.FlowUnit flowUnit = (VentilationConfig.FlowUnit) value;

				index = UnitsDetailFragment.DEFAULT_INDEX;
				result = ResourceResolver.resolveString(
						flowUnit.description(), fragment.getContext());
				break;
			}
		}
		return result;
	}

	public UnitsCallback(@NonNull final UnitsDetailFragment ref, int tag) {
		this.kind = tag;
		this.fragment = ref;
	}

}
