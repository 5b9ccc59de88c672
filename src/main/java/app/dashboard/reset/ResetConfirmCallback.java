/*
 * Second stage of the dashboard reset chain, run as the result callback of property writes and
 * default reverts. With action 0, a successful write of the ADVANCED commissioning step leads to
 * reverting installer-level defaults, with a new instance using action 1 as its callback. With
 * action 1, a successful installer revert sets the commissioning step to BASIC and writes it. Any
 * failed result shows the fragment's reset error.
 */
package app.dashboard.reset;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.reset.ResetFragment;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.protocol2.Callback;
import app.ui.listeners.FragmentResultCallback;

public final class ResetConfirmCallback implements Callback
{
	/**
	 * 0 selects the step after the ADVANCED write; any other value runs the step after the
	 * installer revert.
	 */
	public final int action;
	public final ResetFragment fragment;
	public final VentilationControl control;

	@Override public final void onResult(boolean bl)
	{
		int i = action;
		VentilationControl ventilationControl = control;
		ResetFragment resetFragment = fragment;
		switch (i) {
			case 0:
				ResetFragment resetFragment2 = ResetFragment.INSTANCE;
				if (bl)
				{
					ConfigurationNode resetConfirmCallback = ventilationControl.temperatureSettings.getValue();
					// Chains to the next stage: this revert's result arrives in a new instance
					// with action 1.
					resetConfirmCallback.revertToDefaults(ConfigurationNode.AccessLevel.INSTALLER, new ResetConfirmCallback(resetFragment, ventilationControl, 1));
					return;
				}
				resetFragment.showResetError();
				return;
			default:
				// Also covers any action other than 0, not only 1.
				ResetFragment resetFragment3 = ResetFragment.INSTANCE;
				if (bl)
				{
					// The value is set on the property first, and writeProperty then sends it, so
					// the two steps must stay in this order.
					ventilationControl.temperatureSettings.getValue().commissioningStepProperty.getValue().value.accept(Optional.of(ConfigurationNode.UserLevel2.BASIC));

					FragmentResultCallback fragmentResultCallback = new FragmentResultCallback(14);
					ventilationControl.temperatureSettings.getValue().commissioningStepProperty.getValue().writeProperty(fragmentResultCallback);
					return;
				}
				resetFragment.showResetError();
		}
	}

	public ResetConfirmCallback(ResetFragment fragment, VentilationControl control, int action)
	{
		this.action = action;
		this.fragment = fragment;
		this.control = control;
	}
}
