/*
 * Serves SwitchDelayDetailFragment in three roles. As a Consumer it appends labelled delay
 * options, as a Function it turns a switch-off delay mode into text, and as a Callback it reports
 * failed updates. The type fixed at construction picks the accept branch, apply ignores it, and
 * onResult acts the same for every type.
 */
package ui.installer.listeners;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch.SwitchDelayDetailFragment;

import app.util.ResourceResolver;
import app.protocol2.Callback;

import org.javatuples.Pair;

import app.milevex.VentilationConfig;

// Listeners for SwitchDelayDetailFragment; type selects the variant

public final class SwitchDelayListener implements Consumer, Function, Callback {
	public final int type;
	public final SwitchDelayDetailFragment fragment;

	@Override
	public final void accept(Object o) {
		switch (type) {
			case 0: {
                Integer value = (Integer) o;
                // Type 0 divides the value by 60 with integer division before labelling it in
                // minutes, so 90 shows as "1 min" while the pair still keeps 90. Any other type
                // labels the raw value unchanged.
                fragment.onDelayOptions.add(new Pair<>(value.intValue() / 60 + " min", value));
				break;
			}
            default: {
                Integer value = (Integer) o;
                fragment.offDelayOptions.add(new Pair<>(value + " min", value));
                break;
            }
		}
	}

	@Override
	public final Object apply(Object o) {
        // An argument that is not a SwitchOffDelayMode throws ClassCastException. The text is
        // resolved against the fragment's current context.
        VentilationConfig.SwitchOffDelayMode mode = (VentilationConfig.SwitchOffDelayMode) o;
        return ResourceResolver.resolveString(mode.description(), fragment.getContext());
	}

	@Override
	public final void onResult(boolean success) {
		// Every branch calls reportUpdateFailure only when success is false.
		switch (type) {
            case 3:
                if (!success) {
                    fragment.reportUpdateFailure();
                }
                break;
            case 4:
                if (!success) {
                    fragment.reportUpdateFailure();
                }
                break;
            default:
                if (!success) {
                    fragment.reportUpdateFailure();
                }
                break;
        }
    }

    public SwitchDelayListener(SwitchDelayDetailFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
	}
}
