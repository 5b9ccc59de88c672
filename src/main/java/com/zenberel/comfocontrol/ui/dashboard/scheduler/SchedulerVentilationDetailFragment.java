/*
 * Drives the edit screen for one ventilation schedule entry, where the user picks a day, a fan
 * preset, a start time and a stop time. Saving sends these to the unit's preset channel, which
 * either updates the entry named by the "entryID" argument or queues a new one. onCreateView sets
 * up both number pickers, fills the fields from an existing entry and sets whether saving is
 * allowed; every field setter re-runs that check. Times are kept in the text views' tags as
 * unpadded "hour:minute" strings and parsed back into int fields whenever a dialog opens or a save
 * runs.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.callback.CallbackDispatcher;
import app.milevex.ScheduleController;
import app.callbacks.VentilationControl;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.ui.PickerDialogs;
import app.ui.listeners.FragmentResultCallback;
import app.util.ResourceResolver;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.listeners.SchedulerDetailClickListener;
import ui.listeners.SchedulerDetailValueListener;
import ui.listeners.VentilationDetailCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SchedulerVentilationDetailFragment extends SubDetailFragment {

	/**
	 * Values applied when a picker row is opened while nothing is selected yet.
	 */
	public static final ScheduleController.ScheduleDay defaultDayValue = ScheduleController.ScheduleDay.EVERYDAY;
	public static final ScheduleController.FanPreset defaultPresetValue = ScheduleController.FanPreset.AWAY;

	@BindView(R.id.scheduler_start_time)
	RelativeLayout startTimeLayout;

	@BindView(R.id.scheduler_stop_time)
	RelativeLayout stopTimeLayout;

	@BindView(R.id.scheduler_start_value)
	TextView startTimeView;

	@BindView(R.id.scheduler_stop_value)
	TextView stopTimeView;

	@BindView(R.id.scheduler_day_value)
	TextView dayOfWeekValueView;

	@BindView(R.id.numberpicker_ventilation_days)
	NumberPicker daysPicker;

	@BindView(R.id.numberpicker_ventilation_preset)
	NumberPicker presetPicker;

	@BindView(R.id.scheduler_preset_value)
	TextView presetValueView;

	@BindView(R.id.scheduler_remove_layout)
	LinearLayout removeScheduleLayout;

	@BindView(R.id.scheduler_remove_button)
	Button removeScheduleButton;

	@BindView(R.id.sched_save_button)
	@Nullable
	Button saveButton;

	@BindView(R.id.sched_back_button)
	@Nullable
	ImageButton backButton;

	@Nullable
	@BindView(R.id.detail_title)
	TextView toolbarTitle;

	@Nullable
	@BindView(R.id.sched_detail_toolbar)
	View customToolbar;

	/**
	 * Stored only on handsets, so updateSaveState can toggle the menu's first item.
	 */
	public Menu optionsMenu;
	/**
	 * Null means a new entry; otherwise getSelectedEntry looks this id up in the unit's preset
	 * channel on every call.
	 */
	public Integer entryId;
	/**
	 * False until the first onUnitDataChanged; later calls close the screen instead of refilling
	 * it.
	 */
	public boolean dataLoaded = false;

	public ScheduleController.ScheduleDay selectedDay;
	public ScheduleController.FanPreset selectedPreset;

	/**
	 * Scratch copies of the times, refreshed from the view tags by parseStartTime and
	 * parseStopTime. They start at 0, so a new entry's first time dialog opens at 00:00.
	 */
	public int startHour;
	public int startMinute;

	public int stopHour;
	public int stopMinute;

	/**
	 * Slot length in seconds, recomputed by saveSchedule from the parsed times.
	 */
	public int durationSeconds;

	/**
	 * The steps run in a fixed order. entryId is read before populateFields because
	 * getSelectedEntry depends on it. The pickers get their ranges and labels before
	 * populateFields sets their values. updateSaveState runs last so it sees the filled fields.
	 */
	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// determine if editing existing scheduler entry
		if (null != getArguments()) {
			// The argument is read on every creation. A missing or non-Integer value leaves
			// entryId null, which puts the screen in new-entry mode.
			Object id = getArguments().get("entryID");
			if (id instanceof Integer) {
				entryId = (Integer) id;
			}
		}

		final View view = inflater.inflate(R.layout.fragment_scheduler_ventilation_detail, container, false);

		// Assigns the annotated view fields; every later view access depends on this.
		ButterKnife.bind(this, view);

		// The save and back buttons exist only in layouts that include them, hence the null
		// checks.
		if (null != saveButton) {
			saveButton.setOnClickListener(new SchedulerDetailClickListener(this, 0));
		}

		if (null != backButton) {
			backButton.setOnClickListener(new SchedulerDetailClickListener(this, 1));
		}

		setHasOptionsMenu(true);

		// Tablet layouts show the custom toolbar with a title; handsets hide it.
		if (!PickerDialogs.isNotTablet(getContext())) {
			if (null != toolbarTitle) {
				toolbarTitle.setText(getString(R.string.Home_Scheduler_itemVentilation));
			}
		}

		if (PickerDialogs.isNotTablet(getContext())) {
			if ( customToolbar != null )
			{
				customToolbar.setVisibility(View.GONE);
			}
		}

		// Each entry of pickerValues is mapped to a display label, so picker index i stands for
		// pickerValues[i]; populateFields relies on the same order when it maps an entry's day to
		// an index.
		String[] dayDisplayFormats = (String[]) Stream.of(ScheduleController.ScheduleDay.pickerValues).map(
			new VentilationDetailCallback(this, 2)).toArray(new FragmentResultCallback(22));

		// The minimum stays at NumberPicker's default of 0, so the range covers every label; with
		// wrapping off, the wheel stops at both ends.
		daysPicker.setMaxValue(dayDisplayFormats.length - 1);
		daysPicker.setDisplayedValues(dayDisplayFormats);
		daysPicker.setWrapSelectorWheel(false);
		daysPicker.setOnValueChangedListener(new SchedulerDetailValueListener(this, 0));

		String[] presetPickerFormats = (String[]) Stream.of(ScheduleController.FanPreset.pickerValues).map(
			new VentilationDetailCallback(this, 3)).toArray(new FragmentResultCallback(23));

		presetPicker.setMaxValue(presetPickerFormats.length - 1);
		presetPicker.setDisplayedValues(presetPickerFormats);
		presetPicker.setWrapSelectorWheel(false);
		presetPicker.setOnValueChangedListener(new SchedulerDetailValueListener(this, 1));

		populateFields();

		// hide or show remove-layout based on whether a selected entry exists (new vs. edit mode)
		if (null != removeScheduleLayout) {
			if (null == entryId) {
				removeScheduleLayout.setVisibility(View.GONE);
			}
			else {
				removeScheduleLayout.setVisibility(View.VISIBLE);
			}
		}

		updateSaveState();

		return view;
	}

	/**
	 * Only handsets inflate the save item. The menu is stored and the state refreshed here because
	 * the menu may arrive after onCreateView's check.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (PickerDialogs.isNotTablet(getContext())) {
			optionsMenu = menu;
			inflater.inflate(R.menu.scheduler_menu_item_save, menu);
			updateSaveState();
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		Log.d("Scheduler", "selected menuItem: " + item);
		if ( item.getItemId() == R.id.menu_save_schedule)
		{
			saveSchedule();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Saving is allowed only when a day, a preset and both time tags are set. On handsets the
	 * first menu item is toggled; on tablets the save button is enabled with black text, or
	 * disabled with the default text color.
	 */
	public final void updateSaveState() {
		if (null == selectedDay || null == selectedPreset || null == startTimeView.getTag() || null == stopTimeView.getTag()) {
			if (PickerDialogs.isNotTablet(getContext())) {
				if ( optionsMenu != null && optionsMenu.getItem(0) != null ) {
					optionsMenu.getItem(0).setEnabled(false);
				}
			} else {
				saveButton.setEnabled(false);
				saveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.default_text_color, null));
			}
		}
		else {
			if (PickerDialogs.isNotTablet(getContext())) {
				if ( optionsMenu != null && optionsMenu.getItem(0) != null ) {
					optionsMenu.getItem(0).setEnabled(true);
				}
			} else {
				saveButton.setEnabled(true);
				saveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
			}
		}
	}

	/**
	 * Opening a time dialog first hides both pickers. An existing tag is parsed so the dialog
	 * reopens at the last chosen time.
	 */
	@OnClick(R.id.scheduler_start_time)
	public void startTimeLayoutClicked() {
		setPickerVisibility(false, false);

		if (startTimeView.getTag() != null) {
			parseStartTime(((String)startTimeView.getTag()));
		}

		// When editing and no start time is set yet, the picker opens at the entry's stored start
		// time.
		ScheduleController.ScheduleEntry selectedEntry = getSelectedEntry();
		int hour = startHour;
		int minute = startMinute;
		if (null == startTimeView.getTag() && null != selectedEntry) {
			hour = selectedEntry.startHour;
			minute = selectedEntry.startMinute;
		}

		// The dialog follows the device's 12/24-hour setting, and the chosen time comes back
		// through VentilationTimeListener.
		TimePickerDialog dialog = new TimePickerDialog(getContext(), new VentilationTimeListener(this, 1), hour, minute, android.text.format.DateFormat.is24HourFormat(getContext()));
		dialog.show();
	}

	/**
	 * Mirrors startTimeLayoutClicked, except that an existing entry stores no stop time, so it is
	 * derived from start plus duration.
	 */
	@OnClick(R.id.scheduler_stop_time)
	public void stopTimeLayoutClicked() {
		setPickerVisibility(false, false);

		if ( stopTimeView.getTag() != null ) {
			parseStopTime(((String)stopTimeView.getTag()));
		}

		ScheduleController.ScheduleEntry selectedEntry = getSelectedEntry();
		int hour = stopHour;
		int minute = stopMinute;
		if (null == stopTimeView.getTag() && null != selectedEntry) {
			// Example: a start of 23:30 with 5400 s gives a Calendar at 01:00 the next day, and
			// only HOUR_OF_DAY 1 and MINUTE 0 are read.
			Date stopTime = computeStopTime(selectedEntry.startHour, selectedEntry.startMinute, selectedEntry.durationSeconds);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime( stopTime);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}

		TimePickerDialog dialog = new TimePickerDialog(getContext(), new VentilationTimeListener(this, 0), hour, minute, android.text.format.DateFormat.is24HourFormat(getContext()));
		dialog.show();
	}

	/**
	 * Adds the duration to a Calendar set to the start time on a fixed date, so callers can read
	 * the clock time after any wrap past midnight. set() leaves seconds and milliseconds at the
	 * current time's values; callers read only hour and minute.
	 */
	public final Date computeStopTime( int startHour, int startMinute, int durationSeconds)
	{
		Calendar startCal = Calendar.getInstance();
		startCal.set(2000, 1, 1, startHour, startMinute);
		startCal.getTime();
		long stopTimeMillis = startCal.getTimeInMillis() + (durationSeconds * 1000);

		Calendar stopCal = Calendar.getInstance();
		stopCal.setTimeInMillis(stopTimeMillis);
		return stopCal.getTime();
	}

	/**
	 * Toggles the day picker. Opening it hides the preset picker and applies the current or
	 * default day at once, so the row shows a value and save can be enabled before the wheel
	 * moves.
	 */
	@OnClick(R.id.row_ventilation_day)
	public void dayRowClicked() {
		if (daysPicker.getVisibility() == View.VISIBLE) {
			setPickerVisibility(false, false);
		} else {
			ScheduleController.ScheduleDay dayValue = selectedDay != null ? selectedDay : defaultDayValue;
			setDay(dayValue);
			setPickerVisibility(true, false);
		}
	}

	/**
	 * The same toggle for the preset picker, which hides the day picker when shown.
	 */
	@OnClick(R.id.row_ventilation_preset)
	public void presetRowClicked() {
		if (presetPicker.getVisibility() == View.VISIBLE) {
			setPickerVisibility(false, false);
		}
		else {
			ScheduleController.FanPreset presetValue = selectedPreset != null ? selectedPreset : defaultPresetValue;
			setPreset(presetValue);
			setPickerVisibility(false, true);
		}
	}

	/**
	 * Works only when editing an existing entry. The entry is passed with the callback to the
	 * confirmation alert.
	 */
	@OnClick(R.id.scheduler_remove_button)
	public void removeScheduleClicked() {
		Log.d("Scheduler", "REMOVE ITEM");
		ScheduleController.ScheduleEntry removeThis = getSelectedEntry();
		if (null != removeThis) {
			DialogManager.instance.showConfirmAlert(
				new Message2("EditSchedule.deleteEntry", new Object[0]),
				new CallbackDispatcher(this, removeThis, 4),
				new FragmentResultCallback(21));
		}
	}

	/**
	 * Does nothing unless both time tags are set. The day and preset are passed as they are; the
	 * save control is enabled only when both are set.
	 */
	public final void saveSchedule() {
		if (stopTimeView.getTag() != null){
			Log.d("Scheduler", "stopTime from tag: " + stopTimeView.getTag());
		}
		if (null != startTimeView.getTag() && null != stopTimeView.getTag()) {
			parseStartTime((String) startTimeView.getTag());
			parseStopTime((String) stopTimeView.getTag());
			// A slot may cross midnight. Start 22:30 and stop 01:15 give 4500 − 81000 = −76500,
			// and adding 86400 makes 9900 s. Equal times give 0, which becomes a full day of 86400
			// s.
			durationSeconds = (stopHour * 3600) + (stopMinute * 60) - ((startHour * 3600) + (startMinute * 60));
			if (durationSeconds <= 0) {
				durationSeconds = durationSeconds + 24 * 3600;
			}
			Log.d("Scheduler", "selected SAVE: startHour: " + startHour + " startMinute: " + startMinute);
			Log.d("Scheduler", "selected SAVE: stopHour: " + stopHour + " stopMinute: " + stopMinute);
			Log.d("Scheduler", "selected SAVE: startDuration: (s) " + durationSeconds);
			// An existing entry is updated through enableScheduleEntry; otherwise a new schedule
			// is queued. If no unit data is available, neither call happens.
			if (null != getSelectedEntry()) {
				ScheduleController.ScheduleEntry selectedEntry = getSelectedEntry();
				VentilationControl control = getCurrentUnitData();
				if (null != control && null != selectedEntry) {
					control.presetChannel.enableScheduleEntry(selectedEntry, selectedDay, startHour, startMinute, durationSeconds, selectedPreset, new VentilationDetailCallback(this, 0));
				}
			} else {
				VentilationControl control = getCurrentUnitData();
				if (null != control) {
					control.presetChannel.enqueueSchedule(selectedDay, startHour, startMinute, durationSeconds, selectedPreset, new VentilationDetailCallback(this, 1));
				}
			}
		}
	}

	/**
	 * Looked up fresh each time; null in new-entry mode or when no unit data is available.
	 */
	public final ScheduleController.ScheduleEntry getSelectedEntry() {
		final VentilationControl control = getCurrentUnitData();
		return ((null != entryId) && (null != control)) ? control.presetChannel.getScheduleEntry(entryId) : null;
	}

	//region field helpers

	public final void setDay(ScheduleController.ScheduleDay dayValue) {
		// Stores the day, shows its resolved description (or a blank for null) and rechecks
		// whether saving is allowed.
		selectedDay = dayValue;
		if (null == dayValue) {
			dayOfWeekValueView.setText("");
		}
		else
		{
			String formattedDay = ResourceResolver.resolveString(dayValue.description(), getContext());
			dayOfWeekValueView.setText(formattedDay);
		}
		updateSaveState();
	}

	/**
	 * The same as setDay, for the fan preset.
	 */
	public final void setPreset(ScheduleController.FanPreset presetValue) {
		selectedPreset = presetValue;
		if (null == presetValue) {
			presetValueView.setText("");
		}
		else
		{
			presetValueView.setText(ResourceResolver.resolveString(presetValue.description(), getContext()));
		}
		updateSaveState();
	}

	/**
	 * A fixed date is used so only hour and minute matter. Example: hour 13 and minute 5 give
	 * "01:05 PM" in an English locale with the 12-hour setting, and "13:05" with the 24-hour
	 * setting.
	 */
	public static String formatTime(int hour, Context context, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.set(2000, 1, 1, hour, minute);
		Date date = cal.getTime();

		SimpleDateFormat format = new SimpleDateFormat("hh:mm a");

		if (android.text.format.DateFormat.is24HourFormat(context)) {
			format = new SimpleDateFormat("HH:mm");
		}

		return format.format(date);
	}

	/**
	 * Expects the tag form "hour:minute"; for example, "7:5" gives 7 and 5. Any other number of
	 * parts leaves the fields unchanged, and a non-numeric part throws NumberFormatException.
	 */
	public final void parseStartTime(String startTime) {
		String[] startTimeParts = startTime.split(":");
		if (startTimeParts.length == 2) {
			startHour = Integer.parseInt(startTimeParts[0]);
			startMinute = Integer.parseInt(startTimeParts[1]);
		}
	}

	/**
	 * The same parsing, for the stop fields.
	 */
	public final void parseStopTime(String stopTime) {
		String[] stopTimeParts = stopTime.split(":");
		if (stopTimeParts.length == 2) {
			stopHour = Integer.parseInt(stopTimeParts[0]);
			stopMinute = Integer.parseInt(stopTimeParts[1]);
		}
	}

	/**
	 * Does nothing in new-entry mode. Each time view gets display text for the user and an
	 * unpadded 24-hour tag for parsing; for example, 7:05 is tagged "7:5".
	 */
	public final void populateFields() {
		ScheduleController.ScheduleEntry selectedEntry = getSelectedEntry();

		if (null != selectedEntry) {
			int startHour = selectedEntry.startHour;
			int startMinute = selectedEntry.startMinute;
			startTimeView.setText(formatTime(startHour, getContext(), startMinute));

			String startTime = "" + startHour + ":" + startMinute;
			startTimeView.setTag(startTime);

			int duration = selectedEntry.durationSeconds;
			SimpleDateFormat stopFormat = new SimpleDateFormat("hh:mm a");
			if (android.text.format.DateFormat.is24HourFormat(getContext())) {
				stopFormat = new SimpleDateFormat("HH:mm");
			}
			stopTimeView.setText(stopFormat.format(computeStopTime(startHour, startMinute, duration)));

			Calendar cal = Calendar.getInstance();
			cal.setTime(computeStopTime(startHour, startMinute, duration));
			// The stop tag takes the wrapped clock time from computeStopTime, so a slot ending
			// after midnight is tagged with the next day's hour.
			String stopTimeTag = "" + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE);

			stopTimeView.setTag(stopTimeTag);

			setDay(selectedEntry.day);
			// Finds the picker index of the entry's day; -1 remains if the day is not among
			// pickerValues.
			int dayValue = -1;
			ScheduleController.ScheduleDay[] days = ScheduleController.ScheduleDay.pickerValues;
			for (int i = 0; i < days.length; i++) {
				if (days[i] == selectedDay) {
					dayValue = i;
				}
			}
			daysPicker.setValue(dayValue);

			// The entry's value is cast to FanPreset, so this screen expects entries that hold a
			// fan preset.
			setPreset((ScheduleController.FanPreset) selectedEntry.value);
			int presetValue = -1;
			ScheduleController.FanPreset[] presets = ScheduleController.FanPreset.pickerValues;
			for (int i = 0; i < presets.length; i++) {
				if (presets[i] == selectedPreset) {
					presetValue = i;
				}
			}
			presetPicker.setValue(presetValue);
		}
	}

	/**
	 * A null argument leaves that picker's visibility unchanged; true shows the picker, false
	 * hides it with GONE.
	 */
	public final void setPickerVisibility(Boolean dayPickerShouldBeVisible, Boolean presetPickerShouldBeVisible) {
		if (dayPickerShouldBeVisible != null) {
			if (dayPickerShouldBeVisible) {
				daysPicker.setVisibility(View.VISIBLE);
			} else {
				daysPicker.setVisibility(View.GONE);
			}
		}

		if (presetPickerShouldBeVisible != null) {
			if (presetPickerShouldBeVisible) {
				presetPicker.setVisibility(View.VISIBLE);
			} else {
				presetPicker.setVisibility(View.GONE);
			}
		}

	}

	//endregion

	@Override
	public final void onUnitDataChanged(VentilationControl controlData) {
		// The first unit-data callback fills the fields. Any later one closes the screen: handsets
		// finish the activity, tablets pop the back stack.
		if (dataLoaded) {
			if (PickerDialogs.isNotTablet(getContext())) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}
		}
		else
		{
			dataLoaded = true;
			populateFields();
		}
	}

	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
		// Any state other than CONNECTED_SESSION_STARTED closes the screen in the same way.
		if (connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
			if (PickerDialogs.isNotTablet(getContext())) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}
		}
	}

	@Override
	public final void onUnitChanged(Gateway newGateway) {
	}

	//region Defining methods

	@Override
	public final void goBack() {
		// Acts only while the fragment is resumed; a back request at any other time is ignored.
		if (isResumed())
		{
			if (PickerDialogs.isNotTablet(getContext())) {
				final Activity activity = getActivity();
				if (null != activity) {
					// ...it was a handset/top-level presentation: just pop this item off of the stack
					activity.finish();
				}
			} else {
				final FragmentManager fm = getFragmentManager();
				if (null != fm) {
					// ...it was a tablet/sub-level presentation: pop this fragment off of the stack
					fm.popBackStack();
				}
			}
		}
	}

	@Override
	public final Class<? extends SubDetailActivity> getActivityClass() {
		return SchedulerVentilationDetailActivity.class;
	}

	/**
	 * The same string resource that onCreateView puts in the tablet toolbar title.
	 */
	@Override
	public final Integer getTitleResId() {
		return R.string.Home_Scheduler_itemVentilation;
	}

	//endregion

}
