/*
 * Applies a time picked in a dialog to the ventilation schedule detail fragment. The formatted
 * text goes into the start or stop view chosen by kind and the unformatted value into that view's
 * tag. The fragment then updates its save state.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class VentilationTimeListener implements TimePickerDialog.OnTimeSetListener
{
	// ---------------------------------------------------------
	// FIELDS
	// ---------------------------------------------------------

	public final SchedulerVentilationDetailFragment fragment;

	// ---------------------------------------------------------
	// ON TIME SET CALLBACKS
	// ---------------------------------------------------------

	@Override
	public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
	{
		// Kind 0 sets the stop time and any other kind sets the start time, as in
		// PostHeaterTimeListener.
		switch (kind)
		{
			case 0:
				fragment.stopTimeView.setText(SchedulerVentilationDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				// The tag holds hour and minute without padding, so 9 and 5 give "9:5".
				String w = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.stopTimeView.setTag(w);
                fragment.updateSaveState();
				break;
			default:
				fragment.startTimeView.setText(SchedulerVentilationDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				w = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.startTimeView.setTag(w);
				fragment.updateSaveState();
				break;
		}
	}

	public VentilationTimeListener(
		final SchedulerVentilationDetailFragment VentilationTimeListener,
		int kind) {
		super();
		this.fragment = VentilationTimeListener;
		this.kind = kind;
	}
	public final int kind;

}
