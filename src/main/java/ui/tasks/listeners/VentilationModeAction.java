/*
 * An action that switches ventilation to a one-way balance mode for one hour: kind 0 selects
 * supply only and any other kind selects extract only. Each call passes a VentilationCallback
 * whose kind reports a failure of the mode that was chosen.
 */
package ui.tasks.listeners;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.ScheduleController;

import com.zenberel.comfocontrol.ui.dashboard.tasks.VentilationTaskFragment;

public final class VentilationModeAction implements Action2 {
	public final VentilationControl controller;
	public final VentilationTaskFragment fragment;
	public final int kind;

	public VentilationModeAction(VentilationTaskFragment fragment, VentilationControl controller, int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.controller = controller;
	}

	@Override
	public final void perform() {
		switch (this.kind) {
			case 0:
				// Kind 6 has no case of its own in VentilationCallback, so it reaches the default
				// branch, which reports a supply failure; kind 5 shows the extract failure
				// message.
				this.controller.setBalanceMode(VentilationControl.BalanceMode.SUPPLYONLY,
						ScheduleController.BoostDuration.ONEHOUR.secondsValue().seconds,
						new VentilationCallback(fragment, 6));
				break;
			default:
				this.controller.setBalanceMode(VentilationControl.BalanceMode.EXTRACTONLY,
						ScheduleController.BoostDuration.ONEHOUR.secondsValue().seconds,
						new VentilationCallback(fragment, 5));
				break;
		}
	}
}
