/*
 * Listens to a NumberPicker and publishes the picked boost duration into the fragment's supply
 * stream (kind 0) or extract stream (any other kind). The picker value is used directly as an
 * index into the matching BoostDuration array.
 */
package ui.tasks.listeners;

import android.widget.NumberPicker;

import app.milevex.ScheduleController;

import com.zenberel.comfocontrol.ui.dashboard.tasks.VentilationTaskFragment;

public final class VentilationValueListener implements NumberPicker.OnValueChangeListener {
	public final VentilationTaskFragment fragment;
	public final int kind;

	public VentilationValueListener(VentilationTaskFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Ignores changes until both request streams exist.
		if (fragment.supplyRequests == null || fragment.extractRequests == null) {
			return;
		}

		switch (kind) {
			case 0:
				// newVal indexes the array directly, so the picker's range must stay within the
				// array's length or the lookup throws.
				fragment.supplyRequests.onNext(ScheduleController.BoostDuration.f22values()[newVal]);
				break;
			default:
				fragment.extractRequests.onNext(ScheduleController.BoostDuration.f12values()[newVal]);
				break;
		}
	}
}
