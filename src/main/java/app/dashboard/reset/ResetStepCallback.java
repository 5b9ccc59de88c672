/*
 * Starts the dashboard reset sequence and reports its failures. perform picks one step by action.
 * Action 0 reverts user defaults excluding the scheduler, and action 1 reverts them including it,
 * each with a new instance using action 3 or 4 as its result callback. Any other action sets the
 * commissioning step to ADVANCED and writes it, with a ResetConfirmCallback using action 0 so that
 * the installer-level reset follows. onResult shows the fragment's reset error for a failed
 * result.
 */
package app.dashboard.reset;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.reset.ResetFragment;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.injection.LazyValue;
import app.protocol2.Callback;

import app.action.Action2;

public final class ResetStepCallback implements Action2, Callback
{
	/**
	 * 0 to 2 choose what perform does, and 3 or 4 mark an instance created as a revert callback.
	 */
	public final int action;
	public final ResetFragment fragment;

	@Override public final void perform()
	{
		int i = action;
		ResetFragment resetFragment = fragment;
		switch (i) {
			case 0:
				ResetFragment resetFragment2 = ResetFragment.INSTANCE;
				VentilationControl ventilationControl = resetFragment.getCurrentUnitData();
				// When the fragment has no current unit data, the step ends without doing anything
				// or showing an error.
				if (ventilationControl != null)
				{
					ConfigurationNode resetStepCallback = ventilationControl.temperatureSettings.getValue();
					resetStepCallback.revertToDefaults(ConfigurationNode.AccessLevel.USER_EXCLSCHEDULER, new ResetStepCallback(resetFragment, 3));
					return;
				}
				return;
			case 1:
				ResetFragment resetFragment3 = ResetFragment.INSTANCE;
				VentilationControl ventilationControl2 = resetFragment.getCurrentUnitData();
				if (ventilationControl2!= null)
				{
					ConfigurationNode resetStepCallback2 = ventilationControl2.temperatureSettings.getValue();
					resetStepCallback2.revertToDefaults(ConfigurationNode.AccessLevel.USER_INCLSCHEDULER, new ResetStepCallback(resetFragment, 4));
				}
				return;
			default:
				// Covers every action other than 0 and 1, including 3 and 4 if perform were called
				// on a callback instance.
				ResetFragment resetFragment4 = ResetFragment.INSTANCE;
				VentilationControl ventilationControl3 = resetFragment.getCurrentUnitData();
				if (ventilationControl3 != null)
				{
					LazyValue<ConfigurationNode> lazyValue = ventilationControl3.temperatureSettings;
					ConfigurationNode configurationNode = lazyValue.getValue();
					// The ADVANCED value must be set before writeProperty below, which sends the
					// property's current value.
					configurationNode.commissioningStepProperty.getValue().value.accept(Optional.of(ConfigurationNode.UserLevel2.ADVANCED));
					ConfigurationNode configurationNode2 = lazyValue.getValue();

					// Action 0 makes the confirm callback revert installer defaults once this
					// write succeeds.
					ResetConfirmCallback resetConfirmCallback = new ResetConfirmCallback(resetFragment, ventilationControl3, 0);
					configurationNode2.commissioningStepProperty.getValue().writeProperty(resetConfirmCallback);
					return;
				}
				return;
		}
	}

	@Override public final void onResult(boolean bl)
	{
		int i = action;
		ResetFragment resetFragment = fragment;
		// Both branches behave the same: a failed result shows the reset error, and a success does
		// nothing further.
		switch (i) {
			case 3:
				ResetFragment resetFragment2 = ResetFragment.INSTANCE;
				if (!bl)
				{
					resetFragment.showResetError();
					return;
				}
				return;
			default:
				ResetFragment resetFragment3 = ResetFragment.INSTANCE;
				if (!bl)
				{
					resetFragment.showResetError();
					return;
				}
		}
	}

	public ResetStepCallback(ResetFragment fragment, int action)
	{
		this.action = action;
		this.fragment = fragment;
	}
}
