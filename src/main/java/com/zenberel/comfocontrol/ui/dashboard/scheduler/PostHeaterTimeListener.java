/*
 * Receives a time picked for the post-heater schedule detail fragment and shows it formatted in
 * the start or stop view chosen by kind. It stores the raw value as that view's tag, then lets the
 * fragment recompute its save state.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class PostHeaterTimeListener implements TimePickerDialog.OnTimeSetListener
{
	// ---------------------------------------------------------
	// FIELDS
	// ---------------------------------------------------------

	public final SchedulerPostHeaterDetailFragment fragment;

	// ---------------------------------------------------------
	// ON TIME SET CALLBACKS
	// ---------------------------------------------------------

	@Override
	public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
	{
		// Here kind 0 writes the stop time and any other kind writes the start time, the reverse
		// of ComfoCoolTimeListener.
		switch (kind)
		{
			case 0:
				fragment.stopTimeView.setText(SchedulerPostHeaterDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				// Hour and minute are joined without padding, so 14 and 0 give "14:0".
				String w = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.stopTimeView.setTag(w);
                fragment.updateSaveState();
				break;
			default:
				fragment.startTimeView.setText(SchedulerPostHeaterDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				w = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.startTimeView.setTag(w);
				fragment.updateSaveState();
				break;
		}
	}

	public PostHeaterTimeListener(
		final SchedulerPostHeaterDetailFragment PostHeaterTimeListener,
		int kind) {
		super();
		this.fragment = PostHeaterTimeListener;
		this.kind = kind;
	}
	public final int kind;

}
