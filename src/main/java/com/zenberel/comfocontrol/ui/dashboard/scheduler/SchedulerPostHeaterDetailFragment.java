/*
 * Edits an existing post-heater schedule entry or creates a new one from a day, a mode, a start
 * time and a stop time. An "entryID" argument chooses the existing entry through
 * controller.h23ModeChannel, and populateFromEntry copies it into the views. Each time view shows
 * locale-formatted text, while its tag holds an unpadded 24-hour "H:M" string; the save and enable
 * logic read only the tags, never the text. updateSaveState enables saving only when the day, mode
 * and both time tags are set. The save control is a menu item in the isNotTablet layout and a
 * button otherwise. saveSchedule turns the tags into a start time plus a duration, then either
 * updates the found entry or enqueues a new one.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.callback.CallbackDispatcher;
import app.callbacks.VentilationControl;
import app.milevex.ScheduleController.H23Mode;
import app.milevex.ScheduleController.ScheduleDay;
import app.milevex.ScheduleController.ScheduleEntry;
import app.dialog.DialogManager;
import app.injection.Message2;
import app.ui.PickerDialogs;
import app.ui.listeners.FragmentResultCallback;
import app.util.ResourceResolver;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;
import gateway.Gateway;
import ui.listeners.PostHeaterDetailCallback;
import ui.listeners.PostHeaterDetailClickListener;
import ui.listeners.PostHeaterDetailPickerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SchedulerPostHeaterDetailFragment extends SubDetailFragment {

    /**
     * These defaults are applied only when a selector row is opened with nothing selected yet.
     */
    public static final ScheduleDay DEFAULT_DAY = ScheduleDay.EVERYDAY;
    public static final H23Mode DEFAULT_MODE = H23Mode.COMFORT;

    /**
     * These four views may be missing from the inflated layout, so every use checks them for null.
     */
    @Nullable @BindView(R.id.sched_detail_toolbar) View customToolbar;
    @Nullable @BindView(R.id.detail_title) TextView toolbarTitle;
    @Nullable @BindView(R.id.sched_save_button) Button saveButton;
    @Nullable @BindView(R.id.sched_back_button) ImageButton backButton;

    @BindView(R.id.scheduler_start_time) RelativeLayout startTimeLayout;
    @BindView(R.id.scheduler_start_value) TextView startTimeView;
    @BindView(R.id.scheduler_stop_time) RelativeLayout stopTimeLayout;
    @BindView(R.id.scheduler_stop_value) TextView stopTimeView;
    @BindView(R.id.scheduler_day_value) TextView dayOfWeekValueView;
    @BindView(R.id.scheduler_postheater_value) TextView postHeaterValueView;
    @BindView(R.id.scheduler_remove_button) Button removeScheduleButton;
    @BindView(R.id.scheduler_remove_layout) LinearLayout removeScheduleLayout;

    @BindView(R.id.numberpicker_postheater_days) NumberPicker daysPicker;
    @BindView(R.id.numberpicker_postheater_postheater) NumberPicker postHeaterPicker;

    public ScheduleDay selectedDay;
    public H23Mode selectedPostHeaterMode;
    /**
     * The start and stop fields are written only by the parse methods. Between parses they may
     * still hold values from an earlier tag.
     */
    public int startHour;
    public int startMinute;
    public int stopHour;
    public int stopMinute;
    public int durationSeconds;
    /**
     * A null entryId means a new entry. A non-null id is still only a lookup key, and findEntry
     * can return null for it.
     */
    public Integer entryId;
    /**
     * The menu is kept so that updateSaveState can enable or disable its first item.
     */
    public Menu optionsMenu;

    public VentilationControl controller;
    /**
     * At most one subscription is held at a time. It is replaced in onUnitChanged and dropped in
     * onPause.
     */
    public Disposable gatewaySubscription;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument is read on every creation, including after a restore. A value that is not
        // an Integer leaves entryId null.
        if (getArguments() != null) {
            Object eidObj = getArguments().get("entryID");
            if (eidObj instanceof Integer) {
                entryId = (Integer) eidObj;
            }
        }
        View view = inflater.inflate(R.layout.fragment_scheduler_postheater_detail, container, false);
        ButterKnife.bind(this, view);
        if (saveButton != null) {
            // The save button uses listener index 0 and the back button uses index 1. Both buttons
            // are optional in the layout.
            saveButton.setOnClickListener(new PostHeaterDetailClickListener(this, 0));
        }
        if (backButton != null) {
            backButton.setOnClickListener(new PostHeaterDetailClickListener(this, 1));
        }
        // Without this call onCreateOptionsMenu would not run, and the isNotTablet layout would
        // have no save item.
        setHasOptionsMenu(true);
        // A layout that is not isNotTablet keeps its custom toolbar and sets its title. An
        // isNotTablet layout hides the toolbar and relies on the options menu instead.
        if (!PickerDialogs.isNotTablet(this.getContext())) {
            if (toolbarTitle != null ) {
                toolbarTitle.setText(getString(R.string.Home_Scheduler_itemPostHeater));
            }
        }
        if (PickerDialogs.isNotTablet(this.getContext())) {
            if (customToolbar != null) {
                customToolbar.setVisibility(View.GONE);
            }
        }

        // Each picker value is mapped to a display string, so the picker's index matches the index
        // in ScheduleDay.pickerValues.
        String[] dayValues = (String[]) Stream.of(ScheduleDay.pickerValues).map(new PostHeaterDetailCallback(this, 2)).toArray(new FragmentResultCallback(19));
        // The minimum stays at the NumberPicker default of 0, so indices run from 0 to length - 1.
        // populateFromEntry depends on this range when it sets the picker value.
        daysPicker.setMaxValue(dayValues.length - 1);
        daysPicker.setDisplayedValues(dayValues);
        // The wheel does not wrap, so scrolling past the last value never jumps to the first.
        daysPicker.setWrapSelectorWheel(false);
        daysPicker.setOnValueChangedListener(new PostHeaterDetailPickerListener(this, 0));

        String[] postHeaterValues = (String[]) Stream.of(H23Mode.pickerValues).map(new PostHeaterDetailCallback(this, 3)).toArray(new FragmentResultCallback(20));
        postHeaterPicker.setMaxValue(postHeaterValues.length - 1);
        postHeaterPicker.setDisplayedValues(postHeaterValues);
        postHeaterPicker.setWrapSelectorWheel(false);
        postHeaterPicker.setOnValueChangedListener(new PostHeaterDetailPickerListener(this, 1));

        // This runs after both pickers are configured, because it sets their values by index.
        // updateSaveState comes next so the save control reflects the loaded entry.
        populateFromEntry();
        if (removeScheduleLayout != null) {
            // The remove row's visibility depends only on whether an id was passed, not on whether
            // the entry was found.
            if (entryId == null) {
                removeScheduleLayout.setVisibility(View.GONE);
            } else {
                removeScheduleLayout.setVisibility(View.VISIBLE);
            }
        }
        updateSaveState();

        return view;
    }

    @Override
    public final Integer getTitleResId() {
        // This title is the same string the custom toolbar shows in the layout that is not
        // isNotTablet.
        return R.string.Home_Scheduler_itemPostHeater;
    }

    @Override
    public final void goBack() {
        // In the isNotTablet layout this fragment fills its own activity, which is finished.
        // Otherwise the fragment is popped from its manager's back stack.
        if (PickerDialogs.isNotTablet(this.getContext())) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public final Class<? extends SubDetailActivity> getActivityClass() {
        return SchedulerPostHeaterDetailActivity.class;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // On this path the menu is created after onCreateView, so the earlier updateSaveState call
        // found optionsMenu null. The call here applies the current state to the new item.
        if (PickerDialogs.isNotTablet(this.getContext())) {
            optionsMenu = menu;
            inflater.inflate(R.menu.scheduler_menu_item_save, menu);
            updateSaveState();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Log.d("Scheduler", "selected menuItem: "+item);
        if (item.getItemId() == R.id.menu_save_schedule) {
            // After saving, the item still goes to super, and super's result is returned.
            saveSchedule();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.row_postheater_day)
    public void dayRowClicked() {
        // Tapping the row toggles the day picker. Opening it also hides the post-heater picker.
        if (daysPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            // Opening the picker with nothing selected applies DEFAULT_DAY to the text and state,
            // which can make saving possible. It does not move the picker wheel.
            setSelectedDay(selectedDay == null ? DEFAULT_DAY : selectedDay);
            setPickersVisible(true, false);
        }
    }

    @OnClick(R.id.row_postheater_postheater)
    public void postHeaterRowClicked(){
        if (postHeaterPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            // This mirrors dayRowClicked, using DEFAULT_MODE as the fallback.
            setPostHeaterMode(selectedPostHeaterMode == null ? DEFAULT_MODE : selectedPostHeaterMode);
            setPickersVisible(false, true);
        }
    }

    @OnClick(R.id.scheduler_start_time)
    public void startTimeLayoutClicked() {
        setPickersVisible(false, false);
        // The tag holds the 24-hour "H:M" string; the displayed text is locale formatted and is
        // never parsed. For an existing entry with no start time set yet, the stored one is used.
        if (startTimeView.getTag() != null) {
            parseStartTime((String) startTimeView.getTag());
        }
        ScheduleEntry schedEntry = findEntry();
        // For a new entry with no tag, the dialog opens at the current startHour and startMinute
        // field values, which start at 0:00.
        int hour = startHour;
        int min = startMinute;
        if (startTimeView.getTag() == null && schedEntry != null) {
            hour = schedEntry.startHour;
            min = schedEntry.startMinute;
        }
        // Listener index 1 serves the start time and index 0 serves the stop time, as in
        // stopTimeLayoutClicked. The dialog's clock style follows the device setting.
        TimePickerDialog timePicker = new TimePickerDialog(this.getContext(), new PostHeaterTimeListener(this, 1), hour, min, DateFormat.is24HourFormat(this.getContext()));
        timePicker.show();
    }

    @OnClick(R.id.scheduler_stop_time)
    public void stopTimeLayoutClicked() {
        setPickersVisible(false, false);
        if (stopTimeView.getTag() != null) {
            parseStopTime((String) stopTimeView.getTag());
        }
        ScheduleEntry schedEntry = findEntry();
        int hour = stopHour;
        int min = stopMinute;
        // An existing entry stores a duration rather than a stop time, so the stop time is derived
        // from it. For example, 22:30 plus 7200 seconds gives 0:30.
        if (stopTimeView.getTag() == null && schedEntry != null) {
            Date stopTime = computeStopTime(schedEntry.startHour, schedEntry.startMinute, schedEntry.durationSeconds);
            Calendar cal = Calendar.getInstance();
            cal.setTime(stopTime);
            hour = cal.get(Calendar.HOUR_OF_DAY);
            min = cal.get(Calendar.MINUTE);
        }
        TimePickerDialog timePicker = new TimePickerDialog(this.getContext(), new PostHeaterTimeListener(this, 0), hour, min, DateFormat.is24HourFormat(this.getContext()));
        timePicker.show();
    }
    @OnClick(R.id.scheduler_remove_button)
    public void removeScheduleClicked() {
        ScheduleEntry schedEntry = this.findEntry();
        // Without a resolvable entry, for example when controller is null, no dialog is shown.
        if (schedEntry == null) {
            return;
        }
        // The dispatcher receives the entry looked up now, so the confirmation acts on that
        // object.
        DialogManager.instance.showConfirmAlert(new Message2("EditSchedule.deleteEntry", new Object[0]), new CallbackDispatcher(this, schedEntry, 3), new FragmentResultCallback(18));
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    public final void setPickersVisible(Boolean day, Boolean postHeater) {
        // A null argument leaves that picker's visibility unchanged.
        if (day != null) {
            if (day) {
                daysPicker.setVisibility(View.VISIBLE);
            } else {
                daysPicker.setVisibility(View.GONE);
            }
        }
        if (postHeater != null) {
            if (postHeater) {
                postHeaterPicker.setVisibility(View.VISIBLE);
            } else {
                postHeaterPicker.setVisibility(View.GONE);
            }
        }
    }

    public final void saveSchedule() {
        // A missing tag makes this return without any feedback. The day and mode are not checked
        // here; updateSaveState is what guards them.
        if (startTimeView.getTag() == null || stopTimeView.getTag() == null) {
            return;
        }
        parseStartTime((String) startTimeView.getTag());
        parseStopTime((String) stopTimeView.getTag());
        // For example, start 22:00 and stop 06:00 give 21600 - 79200 = -57600 seconds.
        durationSeconds = ((stopHour * 3600) + (stopMinute * 60)) - ((startHour * 3600) + (startMinute * 60));
        // a stop time at or before the start time ends on the next day
        if (durationSeconds <= 0) {
            // -57600 + 86400 = 28800 seconds, or 8 hours. Equal start and stop times give 0, which
            // becomes a full day of 86400 seconds.
            durationSeconds += 86400;
        }
        // An existing entry is updated in place, while a missing one leads to a new schedule being
        // enqueued. Without a controller, neither branch sends anything.
        if (this.findEntry() != null) {
            ScheduleEntry schedEntry = this.findEntry();
            if (!(schedEntry == null || controller == null)) {
                controller.h23ModeChannel.enableScheduleEntry(schedEntry, selectedDay, startHour, startMinute, durationSeconds, selectedPostHeaterMode, new PostHeaterDetailCallback(this, 0));
            }
        } else {
            if (controller != null) {
                controller.h23ModeChannel.enqueueSchedule(selectedDay, startHour, startMinute, durationSeconds, selectedPostHeaterMode, new PostHeaterDetailCallback(this, 1));
            }
        }
    }

    public final ScheduleEntry findEntry() {
        // Returns null for a new entry or when there is no controller yet. Callers treat either
        // case as "no existing entry".
        if (entryId == null || controller == null) {
            return null;
        }
        return controller.h23ModeChannel.getScheduleEntry(entryId);
    }

    public final void setSelectedDay(ScheduleDay day) {
        selectedDay = day;
        // A null value clears the text. Every change re-runs updateSaveState so the save control
        // follows the selection.
        if (day == null) {
            dayOfWeekValueView.setText("");
        } else {
            dayOfWeekValueView.setText(ResourceResolver.resolveString(day.description(), this.getContext()));
        }
        updateSaveState();
    }

    public final void setPostHeaterMode(H23Mode mode) {
        selectedPostHeaterMode = mode;
        if (mode == null) {
            postHeaterValueView.setText("");
        } else {
            postHeaterValueView.setText(ResourceResolver.resolveString(mode.description(), this.getContext()));
        }
        updateSaveState();
    }

    public final void updateSaveState() {
        // All four values must be present. The times are checked through their tags, so a cleared
        // tag disables saving even when the parsed fields still hold numbers.
        if (selectedDay == null || selectedPostHeaterMode == null || startTimeView.getTag() == null || stopTimeView.getTag() == null) {
            if (PickerDialogs.isNotTablet(this.getContext())) {
                if (optionsMenu != null) {
                    // Item 0 is the save item that onCreateOptionsMenu inflates.
                    if (optionsMenu.getItem(0) != null) {
                        optionsMenu.getItem(0).setEnabled(false);
                    }
                }
            } else {
                saveButton.setEnabled(false);
                saveButton.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.default_text_color, null));
            }
        } else if (PickerDialogs.isNotTablet(this.getContext())) {
            if (optionsMenu != null) {
                if (optionsMenu.getItem(0) != null) {
                    optionsMenu.getItem(0).setEnabled(true);
                }
            }
        } else {
            saveButton.setEnabled(true);
            saveButton.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.black, null));
        }
    }

    public final void parseStartTime(String timeStr) {
        String[] splitTime = timeStr.split(":");
        // Only a string with exactly two parts updates the fields; any other shape leaves the
        // previous values. A non-numeric part throws NumberFormatException. For example, "7:5"
        // gives hour 7 and minute 5.
        if (splitTime.length == 2) {
            startHour = Integer.parseInt(splitTime[0]);
            startMinute = Integer.parseInt(splitTime[1]);
        }
    }

    public final void parseStopTime(String timeStr) {
        String[] splitTime = timeStr.split(":");
        if (splitTime.length == 2) {
            stopHour = Integer.parseInt(splitTime[0]);
            stopMinute = Integer.parseInt(splitTime[1]);
        }
    }

    /**
     * The parameter order is hour, context, minute.
     */
    public static String formatTime(int hour, Context context, int min) {
        Calendar calendar = Calendar.getInstance();
        // A fixed date is used so only the time fields matter. Calendar month 1 is February. The
        // seconds left over from the current time are not part of either pattern.
        calendar.set(2000, 1, 1, hour, min);
        Date currTime = calendar.getTime();
        // In 12-hour mode, 13 hours and 5 minutes format as "01:05" followed by the locale's PM
        // marker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        if ( DateFormat.is24HourFormat(context) ) {
            dateFormat = new SimpleDateFormat("HH:mm");
        }
        return dateFormat.format(currTime);
    }

    public final void populateFromEntry() {
        ScheduleEntry sEntry = findEntry();
        // Without an entry, the views stay blank and the tags stay null, so saving remains
        // disabled until the user fills every field.
        if (sEntry != null) {
            int mainHours = sEntry.startHour;
            int mainMinutes = sEntry.startMinute;
            startTimeView.setText(formatTime(mainHours, this.getContext(), mainMinutes));
            // The tag is stored unpadded, so 7:05 becomes "7:5", which parseStartTime reads back
            // as 7 and 5.
            startTimeView.setTag(mainHours+":"+mainMinutes);
            mainHours = sEntry.startHour;
            mainMinutes = sEntry.startMinute;
            int durationSeconds = sEntry.durationSeconds;
            Context context = this.getContext();
            Date stopTime = computeStopTime(mainHours, mainMinutes, durationSeconds);
            // This uses the same formatting rule as formatTime, applied to the computed stop date.
            SimpleDateFormat stopFormat = new SimpleDateFormat("hh:mm a");
            if (DateFormat.is24HourFormat(context)) {
                stopFormat = new SimpleDateFormat("HH:mm");
            }
            stopTimeView.setText(stopFormat.format(stopTime));
            Calendar stopCal = Calendar.getInstance();
            stopCal.setTime(computeStopTime(mainHours, mainMinutes, durationSeconds));
            // The stop tag takes only the hour and minute, so a stop time on the following day
            // still reads as a time of day.
            stopTimeView.setTag((stopCal.get(Calendar.HOUR_OF_DAY) + ":" + stopCal.get(Calendar.MINUTE)));
            setSelectedDay(sEntry.day);
            ScheduleDay[] items = ScheduleDay.pickerValues;
            int selectedIndex = -1;
            for (int i = 0; i < items.length; i++) {
                // The loop scans the entire array; if a value appeared twice, the last matching
                // index would be used.
                if (items[i] == selectedDay) {
                    selectedIndex = i;
                }
            }
            daysPicker.setValue(selectedIndex);
            // The entry's value must be an H23Mode, or this cast throws ClassCastException.
            setPostHeaterMode((H23Mode) sEntry.value);
            H23Mode[] mItems = H23Mode.pickerValues;
            selectedIndex = -1;
            for (int i = 0; i < mItems.length; i++) {
                if (mItems[i] == selectedPostHeaterMode) {
                    selectedIndex = i;
                }
            }
            postHeaterPicker.setValue(selectedIndex);
        }
    }

    public final Date computeStopTime(int hour, int min, int duration) {
        Calendar startCal = Calendar.getInstance();
        // The start is placed on the same fixed date that formatTime uses.
        startCal.set(2000, 1, 1, hour, min);
        // Adding the duration can cross midnight. For example, 23:00 plus 5400 seconds gives 0:30
        // on the next day, and callers read only the hour and minute.
        long stopMilis = startCal.getTime().getTime() + (duration * 1000);
        Calendar stopCal = Calendar.getInstance();
        stopCal.setTimeInMillis(stopMilis);
        return stopCal.getTime();
    }

    @Override
    public final void onUnitChanged(Gateway currentGatewaySession) {
        Log.d("Scheduler", "currentGatewayChanged");
        // The old subscription is disposed first, so a change of gateway never leaves two
        // subscriptions active.
        if (gatewaySubscription != null) {
            gatewaySubscription.dispose();
            gatewaySubscription = null;
        }
        // With no session or no supportRegistry, no subscription is kept.
        if (!(currentGatewaySession == null || currentGatewaySession.supportRegistry == null)) {
            gatewaySubscription = currentGatewaySession.supportRegistry.selectedNode.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DispatchConsumer(this, 16));
        }
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState deviceConnectionState) {
        // Any state other than an active session closes the screen, including intermediate states
        // while connecting.
        if (deviceConnectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            goBack();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Disposed on pause, and recreated only by the next onUnitChanged.
        if (gatewaySubscription != null) {
            gatewaySubscription.dispose();
            gatewaySubscription = null;
        }
    }

}
