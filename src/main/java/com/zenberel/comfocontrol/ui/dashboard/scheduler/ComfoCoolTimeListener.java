/*
 * Receives the hour and minute chosen in a time picker and writes them into the ComfoCool schedule
 * detail fragment, into its start or its stop time view depending on kind. It then asks that
 * fragment to refresh its save state.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

public final class ComfoCoolTimeListener implements TimePickerDialog.OnTimeSetListener
{
	// ---------------------------------------------------------
	// FIELDS
	// ---------------------------------------------------------

	public final SchedulerComfoCoolDetailFragment fragment;

	// ---------------------------------------------------------
	// ON TIME SET CALLBACKS
	// ---------------------------------------------------------

	@Override
	public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
		String widgetTag;
		// Kind 0 fills the start time, and any other kind fills the stop time.
		switch (kind) {
			case 0:
				fragment.startTimeView.setText(SchedulerComfoCoolDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				// The tag keeps the raw time without padding, so 7 h 5 min becomes "7:5", while
				// the visible text comes from formatTime.
				widgetTag = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.startTimeView.setTag(widgetTag);
				fragment.updateSaveState();
				break;
			default:
				fragment.stopTimeView.setText(SchedulerComfoCoolDetailFragment.formatTime(selectedHour, fragment.getContext(), selectedMinute));
				widgetTag = String.valueOf(selectedHour) + ":" + String.valueOf(selectedMinute);
				fragment.stopTimeView.setTag(widgetTag);
				fragment.updateSaveState();
				break;
		}
	}

	public ComfoCoolTimeListener(
		final SchedulerComfoCoolDetailFragment ComfoCoolTimeListener,
		int kind) {
		super();

		this.fragment = ComfoCoolTimeListener;
		this.kind = kind;
	}
	public final int kind;
}
