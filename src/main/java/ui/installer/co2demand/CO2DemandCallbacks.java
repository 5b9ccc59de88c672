/*
 * Implements four callback interfaces in one class, and the int type fixed at construction picks
 * the branch taken in apply(Object) and onResult. apply(int) and perform act the same for every
 * type. On a failed result the error alert is handed another instance of this class with type 29,
 * which falls into the default branch of both switches.
 */
package ui.installer.co2demand;

import com.annimon.stream.function.Function;
import com.annimon.stream.function.IntFunction;

import org.javatuples.Pair;

import app.action.Action2;
import app.protocol2.Callback;
import app.dialog.DialogManager;
import app.injection.Message2;

// Callbacks shared by several installer menu fragments; type selects the variant

public final class CO2DemandCallbacks implements Function, IntFunction, Action2, Callback {
	public final int type;

	@Override
	public final Object apply(int size) {
        // Every variant creates a string array
        return new String[size];
	}

	@Override
	public final Object apply(Object obj) {
        // Types 0, 2, 4 and 13 expect a Pair and return its first element cast to String. Any
        // other type expects an Integer and formats it, so 30 becomes "30 s". An argument of the
        // other kind throws ClassCastException.
        switch (type) {
        case 0:
        case 2:
        case 4:
        case 13:
			return (String) ((Pair) obj).getValue0();
        default:
            Integer seconds = (Integer) obj;
            return seconds + " s";
        }
	}

	@Override
	public final void perform() {
        // No variant needs any action here
	}

	@Override
	public final void onResult(boolean success) {
        // Types 7, 10, 11, 16, 23, 25 and 27 ignore the result. Every other type shows the alert,
        // but only when success is false.
        switch (type) {
        case 7:
        case 10:
        case 11:
        case 16:
        case 23:
        case 25:
        case 27:
            return;
        default:
            if (!success) {
                DialogManager.instance.showErrorAlert(new Message2("MainBoardSettings.HeatExchangerType.updateFailed"),
                        new CO2DemandCallbacks(29));
            }
            return;
		}
	}

	public CO2DemandCallbacks(int type) {
        this.type = type;
	}
}
