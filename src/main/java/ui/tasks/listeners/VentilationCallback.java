/*
 * Plays two roles for the ventilation task screen. As a Callback, it reports a failed balance-mode
 * command in the way that kind selects: kind 0 shows the balance failure, kind 5 the extract
 * failure, and any other kind, including 6 from VentilationModeAction, reports a supply failure
 * through a static fragment method. A successful result does nothing. As a Function, it turns a
 * BoostDuration into display text.
 */
package ui.tasks.listeners;

import app.milevex.ScheduleController;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.protocol2.Callback;
import app.util.ResourceResolver;

import com.annimon.stream.function.Function;
import com.zenberel.comfocontrol.ui.dashboard.tasks.VentilationTaskFragment;

public final class VentilationCallback implements Callback, Function {
	public final VentilationTaskFragment fragment;
	public final int kind;

	public VentilationCallback(VentilationTaskFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onResult(boolean result) {
		switch (this.kind) {
			case 0:
				if (!result) {
					DialogManager.instance.showErrorAlert(new Message2("TaskMenuVentilation.balanceModeFailed"), new TaskActionHandler(20));
				}
				break;
			case 5:
				if (!result) {
					DialogManager.instance.showErrorAlert(new Message2("TaskMenuVentilation.extractModeFailed"), new TaskActionHandler(21));
				}
				break;
			default:
				if (!result) {
					VentilationTaskFragment.reportSupplyModeFailed();
				}
				break;
		}
	}

	@Override
	public final Object apply(Object obj) {
		ScheduleController.BoostDuration boostDuration = (ScheduleController.BoostDuration) obj;
		// Resolves the duration's string value with the fragment's context.
		return ResourceResolver.resolveString(boostDuration.stringValue(), fragment.getContext());
	}

}
