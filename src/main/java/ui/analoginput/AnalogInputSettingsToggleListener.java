/*
 * Serves the analog input settings fragment as both a write Callback and a text Function, with the
 * index fixed at construction. A false result shows the same error alert whatever the index. apply
 * resolves the description of a function for index 2, or of a priority for any other index.
 */
package ui.analoginput;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;

import app.milevex.AnalogInputNode.AnalogInputFunction;
import app.milevex.AnalogInputNode.AnalogInputPriority;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;
import ui.GenericCallback;

// Shows an error when an analog input update fails, and maps functions and priorities to their text.
public final class AnalogInputSettingsToggleListener implements Callback, Function {

	public final int index;
	public final AnalogInputSettingsFragment settingsFragment;

	public AnalogInputSettingsToggleListener(AnalogInputSettingsFragment fragment, int index) {
		this.index = index;
		this.settingsFragment = fragment;
	}

	@Override
	public final void onResult(boolean b) {
        switch(index) {
            case 0: 
                // Success does nothing here, and only a failed write raises the alert, built from
                // a Message2 key and GenericCallback 18.
                if(!b) {
                    DialogManager.instance.showErrorAlert((new Message2("IOBoardSettings.analogInput.updateFailed")), new GenericCallback(18));
                }
                break;
            default:
                if(!b) {
                    DialogManager.instance.showErrorAlert((new Message2("IOBoardSettings.analogInput.updateFailed")), new GenericCallback(18));
                }
                break;
        }
	}
	@Override
	public final Object apply(Object value) {
        int i = index;
        AnalogInputSettingsFragment f = settingsFragment;
        switch(i) {
            case 2: 
                // The value must match the type chosen by index. A priority passed with index 2,
                // or a function passed with another index, throws ClassCastException.
                AnalogInputFunction key = (AnalogInputFunction)value;
                return ResourceResolver.resolveString(key.description(), f.getContext());
            default:
                AnalogInputPriority key2 = (AnalogInputPriority)value;
                return ResourceResolver.resolveString(key2.description(), f.getContext());
        }
	}
}
