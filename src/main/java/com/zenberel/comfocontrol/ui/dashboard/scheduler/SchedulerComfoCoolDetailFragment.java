/*
 * Edits one cooling schedule entry: a day, a cooling mode, and start and stop times, saved through
 * the repository's comfoCoolOffChannel. onCreateView reads the optional entry id, sets up both
 * NumberPickers and calls loadSchedule, which copies a stored entry into the views. Chosen times
 * are kept as "hour:minute" string tags on the two time TextViews, and saveSchedule parses them
 * back into a start plus a duration in seconds. updateSaveState enables saving only once day, mode
 * and both tags are set, through the options menu on phones and an inline button on tablets.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.ui.PickerDialogs;

import gateway.Gateway;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;

import app.device.NodeManager;

import app.util.ResourceResolver;

import app.dialog.DialogManager;

import app.injection.Message2;

import app.callback.CallbackDispatcher;

import app.ui.listeners.FragmentResultCallback;

import ui.listeners.ComfoCoolDetailClickListener;
import ui.listeners.ComfoCoolDetailCallback;
import ui.listeners.ComfoCoolDetailPickerListener;

import app.callbacks.VentilationControl;

import app.milevex.ScheduleController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SchedulerComfoCoolDetailFragment extends SubDetailFragment {

    /**
     * Applied when the day or mode row is opened while nothing is selected yet.
     */
    public static final ScheduleController.ScheduleDay defaultDay = ScheduleController.ScheduleDay.EVERYDAY;
    public static final ScheduleController.ComfoCoolMode defaultComfoCoolMode = ScheduleController.ComfoCoolMode.AUTO;

    /**
     * These four views are bound as optional and may be absent from the inflated layout.
     */
    @BindView(R.id.sched_detail_toolbar) @Nullable
    View customToolbar;

    @BindView(R.id.sched_save_button) @Nullable
    Button saveButton;

    @BindView(R.id.sched_back_button) @Nullable
    ImageButton backButton;

    @BindView(R.id.detail_title) @Nullable
    TextView toolbarTitle;

    @BindView(R.id.numberpicker_comfocool_days)
    NumberPicker daysPicker;

    @BindView(R.id.numberpicker_comfocool_comfocool) NumberPicker comfoCoolPicker;

    @BindView(R.id.scheduler_day_value) TextView dayOfWeekValueView;

    @BindView(R.id.scheduler_comfocool_value) TextView comfoCoolValueView;

    @BindView(R.id.scheduler_start_time) RelativeLayout startTimeLayout;
    @BindView(R.id.scheduler_stop_time) RelativeLayout stopTimeLayout;

    @BindView(R.id.scheduler_start_value) TextView startTimeView;
    @BindView(R.id.scheduler_stop_value) TextView stopTimeView;

    @BindView(R.id.scheduler_remove_layout) LinearLayout removeScheduleLayout;
    @BindView(R.id.scheduler_remove_button) Button removeScheduleButton;

    /**
     * Null until filled from a stored entry or a row click; both must be non-null before saving is
     * enabled.
     */
    public ScheduleController.ScheduleDay selectedDay;
    public ScheduleController.ComfoCoolMode selectedComfoCoolMode;
    /**
     * Read from the "entryID" argument on every creation. Null also hides the remove row.
     */
    public Integer entryId;

    /**
     * Held only on phones, where save is the first menu item; stays null on tablets.
     */
    public Menu optionsMenu;
    /**
     * Nothing in this class assigns it; while it is null, findEntry returns null and saveSchedule
     * sends nothing.
     */
    public VentilationControl scheduleRepository;
    /**
     * Selected-node subscription, replaced on each gateway change and disposed in onPause.
     */
    public Disposable subscription;
    /**
     * Scratch values filled by parseStartTime and parseStopTime from the view tags; saveSchedule
     * derives durationSeconds from them.
     */
    public int startHour;
    public int startMinute;
    public int durationSeconds;
    public int stopHour;
    public int stopMinute;

    /**
     * Sets the time on a Calendar with a fixed date and picks the pattern from the device's
     * 24-hour setting; hour 14, minute 5 gives "14:05", or "02:05 PM" on a 12-hour clock in an
     * English locale.
     */
    public static String formatTime(int hour, Context context, int minute) {
        String time;
        Calendar cal = Calendar.getInstance();
        cal.set(2000, 1, 1, hour, minute);
        Date parsedDate = cal.getTime();
        SimpleDateFormat twelveHoursFormatter = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat twentyFourHoursFormatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatter;

        if (android.text.format.DateFormat.is24HourFormat(context)) {
            formatter = twentyFourHoursFormatter;
        } else {
            formatter = twelveHoursFormatter;
        }
        time = formatter.format(parsedDate);

        return time;
    }

    /**
     * The tags, not the displayed text, mark a chosen time, so save stays off until both tags and
     * both selections exist.
     */
    public final void updateSaveState() {
        if(selectedDay != null && selectedComfoCoolMode != null && startTimeView.getTag() != null && stopTimeView.getTag() != null) {
            // Phones toggle the first options item, which may not exist before onCreateOptionsMenu
            // runs; tablets toggle the inline button and grey its text when disabled.
            if (PickerDialogs.isNotTablet(getContext())) {
                if(optionsMenu != null && optionsMenu.getItem(0) != null) optionsMenu.getItem(0).setEnabled(true);
            } else {
                saveButton.setEnabled(true);
                saveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
            }
        } else {
            if (PickerDialogs.isNotTablet(getContext())) {
                if(optionsMenu != null && optionsMenu.getItem(0) != null) optionsMenu.getItem(0).setEnabled(false);
            } else {
                saveButton.setEnabled(false);
                saveButton.setTextColor(ResourcesCompat.getColor(getResources(), R.color.default_text_color, null));
            }
        }
    }

    /**
     * Adds the duration to the start time on a fixed date; callers read only hour and minute, so
     * passing midnight just moves the date. Start 22:30 with 27900 seconds gives 06:15.
     */
    public final Date computeStopTime(int startHour, int startMinute, int durationSeconds) {
        Calendar cal = Calendar.getInstance();
        cal.set(2000, 1, 1, startHour, startMinute);
        Date parsedDate = cal.getTime();
        long time = cal.getTimeInMillis();

        long newTime = time + (durationSeconds * 1000);
        Calendar calNew = Calendar.getInstance();
        calNew.setTimeInMillis(newTime);
        Date stopTime = calNew.getTime();

        return stopTime;
    }

    /**
     * Does nothing unless both time tags are set; a stored entry for entryId is updated, otherwise
     * a new one is enqueued.
     */
    public final void saveSchedule() {
        if(startTimeView.getTag() != null && stopTimeView.getTag() != null) {
            parseStartTime((String) startTimeView.getTag());
            parseStopTime((String) stopTimeView.getTag());

            // Seconds since midnight: start 22:30 and stop 06:15 give 81000 and 22500, a
            // difference of -58500.
            int stopSeconds = stopHour * 3600 + stopMinute * 60;
            int startSeconds = startHour * 3600 + startMinute * 60;

            durationSeconds = stopSeconds - startSeconds;

            // a stop time not after the start time ends on the next day
            if (durationSeconds <= 0) {
                // -58500 becomes 27900, that is 7 h 45 min; equal start and stop times give a full
                // 86400-second day.
                durationSeconds = 86400 + durationSeconds;
            }

            // Existing entries are changed in place with a callback built with code 0; new ones
            // are queued with code 1.
            if (findEntry() != null) {
                ScheduleController.ScheduleEntry entry = findEntry();
                if (scheduleRepository != null && entry != null) {
                    scheduleRepository.comfoCoolOffChannel.enableScheduleEntry(entry, selectedDay, startHour, startMinute, durationSeconds, selectedComfoCoolMode, new ComfoCoolDetailCallback(this, 0));
                }
            } else if (scheduleRepository != null) {
                scheduleRepository.comfoCoolOffChannel.enqueueSchedule(selectedDay, startHour, startMinute, durationSeconds, selectedComfoCoolMode, new ComfoCoolDetailCallback(this, 1));
            }
        }
    }

    /**
     * Returns null for a new schedule (no entry id) or when there is no repository; every caller
     * reads null as no stored entry.
     */
    public final ScheduleController.ScheduleEntry findEntry() {
        if (entryId != null && scheduleRepository != null) {
            return scheduleRepository.comfoCoolOffChannel.getScheduleEntry(entryId);
        } else {
            return null;
        }
    }

    /**
     * Stores the mode, shows its localized description (empty text for null) and refreshes the
     * save state.
     */
    public final void setComfoCoolMode(ScheduleController.ComfoCoolMode mode) {
        selectedComfoCoolMode = mode;
        if(mode == null) {
            comfoCoolValueView.setText("");
        } else {
            comfoCoolValueView.setText(ResourceResolver.resolveString(mode.description(), getContext()));
        }
        updateSaveState();
    }

    /**
     * Same pattern as setComfoCoolMode, for the day selection.
     */
    public final void setDay(ScheduleController.ScheduleDay day) {
        selectedDay = day;
        if (day == null) {
            dayOfWeekValueView.setText("");
        } else {
            dayOfWeekValueView.setText(ResourceResolver.resolveString(day.description(), getContext()));
        }
        updateSaveState();
    }

    /**
     * Expects the "hour:minute" tag, so "7:5" gives 7 and 5; any other number of parts leaves the
     * old values, and non-numeric parts throw NumberFormatException.
     */
    public final void parseStartTime(String time) {
        String[] parts = time.split(":");
        if(parts.length == 2) {
            startHour = Integer.parseInt(parts[0]);
            startMinute = Integer.parseInt(parts[1]);
        }
    }

    /**
     * Same parsing as parseStartTime, into stopHour and stopMinute.
     */
    public final void parseStopTime(String time) {
        String[] parts = time.split(":");
        if(parts.length == 2) {
            stopHour = Integer.parseInt(parts[0]);
            stopMinute = Integer.parseInt(parts[1]);
        }
    }

    /**
     * For a new schedule nothing is filled and both tags stay null, so save stays disabled.
     */
    public final void loadSchedule() {
        ScheduleController.ScheduleEntry scheduleEntry = findEntry();
        if(scheduleEntry != null) {

            int startHour = scheduleEntry.startHour;
            int startMinute = scheduleEntry.startMinute;

            startTimeView.setText(formatTime(startHour, getContext(), startMinute));
            // The tag is unpadded, e.g. "7:5" for 07:05, which is the form parseStartTime reads
            // back.
            startTimeView.setTag(String.valueOf(startHour) + ":" + String.valueOf(startMinute));

            int durationSeconds = scheduleEntry.durationSeconds;

            // Stored entries hold a duration rather than a stop time, so the stop time shown and
            // tagged is start plus duration.
            Date stopTime = computeStopTime(startHour, startMinute, durationSeconds);
            SimpleDateFormat formatter = android.text.format.DateFormat.is24HourFormat(getContext())
                    ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
            stopTimeView.setText(formatter.format(stopTime));

            Calendar cal = Calendar.getInstance();
            cal.setTime(computeStopTime(startHour, startMinute, durationSeconds));

            stopTimeView.setTag(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(cal.get(Calendar.MINUTE)));

            // setDay and setComfoCoolMode also refresh the save state as each field is filled.
            setDay(scheduleEntry.day);
            int dayIndex = -1;
            // A picker value is a position in pickerValues, the same array that supplies the
            // labels in onCreateView; the index stays -1 when no element matches.
            for (int i = 0; i < ScheduleController.ScheduleDay.pickerValues.length; ++i) {
                if (ScheduleController.ScheduleDay.pickerValues[i] == selectedDay) {
                    dayIndex = i;
                }
            }

            daysPicker.setValue(dayIndex);

            // The entry's generic value is cast to a cooling mode for this editor.
            setComfoCoolMode((ScheduleController.ComfoCoolMode) scheduleEntry.value);

            int comfoCoolModeIndex = -1;
            for (int i = 0; i < ScheduleController.ComfoCoolMode.pickerValues.length; ++i) {
                if (ScheduleController.ComfoCoolMode.pickerValues[i] == selectedComfoCoolMode) {
                    comfoCoolModeIndex = i;
                }
            }

            comfoCoolPicker.setValue(comfoCoolModeIndex);
        }
    }

    /**
     * Disposes any previous subscription first so only one is active, then follows the new
     * gateway's selected node on the main thread; a null gateway or missing registry leaves none.
     */
    @Override
    public final void onUnitChanged(Gateway currentGateway) {
        Log.d("Scheduler", "currentGatewayChanged");
        if(subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if(currentGateway != null) {
            NodeManager register = currentGateway.supportRegistry;
            if (register != null)
                subscription = register.selectedNode.
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new DispatchConsumer(this, 15));
        }
    }

    /**
     * Only phones get the save menu item; the save state is refreshed at once because onCreateView
     * may already have run.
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

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The entry id is read before inflation so that loadSchedule and the remove row below can
        // use it.
        Bundle args = getArguments();
        if (args != null) {
            Object entryId = args.get("entryID");
            if (entryId instanceof Integer) {
                this.entryId = (Integer) entryId;
            }
        }

        View view = inflater.inflate(R.layout.fragment_scheduler_comfocool_detail, container, false);
        // Must come before any bound view is touched below.
        ButterKnife.bind(this, view);

        if(saveButton != null) {
            saveButton.setOnClickListener(new ComfoCoolDetailClickListener(this, 0));
        }
        if(backButton != null) {
            backButton.setOnClickListener( new ComfoCoolDetailClickListener(this, 1));
        }

        setHasOptionsMenu(true);

        if(!PickerDialogs.isNotTablet(getContext())) {
            if(toolbarTitle != null) {
                toolbarTitle.setText(getString(R.string.Home_Scheduler_itemComfoCool));
            }
        }

        if (PickerDialogs.isNotTablet(getContext())) {
            if(customToolbar != null) {
                customToolbar.setVisibility(View.GONE);
            }
        }

        // Labels are built from pickerValues in order, so a picker value is an index into that
        // array.
        String[] array = (String[]) Stream.of(ScheduleController.ScheduleDay.pickerValues)
                .map(new ComfoCoolDetailCallback(this, 2)).toArray(new FragmentResultCallback(16));

        // The range 0 to length-1 gives one value per label; wrapping is off so the list stops at
        // each end.
        daysPicker.setMaxValue(array.length - 1);
        daysPicker.setDisplayedValues(array);
        daysPicker.setWrapSelectorWheel(false);
        daysPicker.setOnValueChangedListener(new ComfoCoolDetailPickerListener(this, 0));

        String[] array2 = (String[]) Stream.of(ScheduleController.ComfoCoolMode.pickerValues)
                .map(new ComfoCoolDetailCallback(this, 3)).toArray(new FragmentResultCallback(17));

        comfoCoolPicker.setMaxValue(array2.length - 1);
        comfoCoolPicker.setDisplayedValues(array2);
        comfoCoolPicker.setWrapSelectorWheel(false);
        comfoCoolPicker.setOnValueChangedListener(new ComfoCoolDetailPickerListener(this, 1));

        // Runs after both pickers are set up, because it sets their values.
        loadSchedule();

        // Removing is offered only when editing an existing entry.
        if(removeScheduleLayout != null) {
            if ((entryId == null)) {
                removeScheduleLayout.setVisibility(View.GONE);
            } else {
                removeScheduleLayout.setVisibility(View.VISIBLE);
            }
        }

        // Covers the new-entry case, where loadSchedule set nothing.
        updateSaveState();

        return view;
    }

    /**
     * The save item triggers saveSchedule; every item is still passed on to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        Log.d("Scheduler", "selected menuItem: " + menuItem);

        switch (menuItem.getItemId()) {
            case R.id.menu_save_schedule:
                saveSchedule();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Stops selected-node updates while paused; this class resubscribes only in onUnitChanged.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if(subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Without a stored entry nothing happens; otherwise a confirmation is shown and its confirm
     * handler receives the looked-up entry.
     */
    @OnClick(R.id.scheduler_remove_button)
    public void removeScheduleClicked() {
        ScheduleController.ScheduleEntry entry = findEntry();
        if (entry != null) {
            DialogManager.instance.showConfirmAlert(new Message2("EditSchedule.deleteEntry", new Object[0]), new CallbackDispatcher(this, entry, 2), new FragmentResultCallback(15));
        }
    }

    /**
     * Any state other than a started session closes the editor.
     */
    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
        if(connectionState != GatewayConnection.ConnectionState.CONNECTED_SESSION_STARTED) {
            goBack();
        }
    }

    /**
     * Hides both pickers, then opens a time picker prefilled from the start tag, else the stored
     * entry's start, else the current startHour and startMinute; the result goes to a listener
     * built with code 0.
     */
    @OnClick(R.id.scheduler_start_time)
    public void startTimeLayoutClicked() {
        setPickersVisible(false, false);

        if(startTimeView.getTag() != null) {
            parseStartTime((String) startTimeView.getTag());
        }

        ScheduleController.ScheduleEntry entry = findEntry();

        // initialize time picker with the stored entry's start time, if no start time is set yet
        int hourOfDay = startHour;
        int minuteOfHour = startMinute;
        if (startTimeView.getTag() == null && entry != null) {
            hourOfDay = entry.startHour;
            minuteOfHour = entry.startMinute;
        }

        TimePickerDialog tp = new TimePickerDialog(getContext(), new ComfoCoolTimeListener(this, 0), hourOfDay, minuteOfHour, android.text.format.DateFormat.is24HourFormat(getContext()));
        tp.show();
    }

    /**
     * Like startTimeLayoutClicked, but a stored entry's stop time is derived from its start and
     * duration, and the listener is built with code 1.
     */
    @OnClick(R.id.scheduler_stop_time)
    public void stopTimeLayoutClicked() {
        setPickersVisible(false, false);

        if(stopTimeView.getTag() != null) {
            parseStopTime((String) stopTimeView.getTag());
        }

        ScheduleController.ScheduleEntry entry = findEntry();

        // initialize time picker with the stored entry's stop time, if no stop time is set yet
        int hourOfDay = stopHour;
        int minuteOfHour = stopMinute;
        if (stopTimeView.getTag() == null && entry != null) {

            Date date = computeStopTime(entry.startHour, entry.startMinute, entry.durationSeconds);
            Calendar cal = Calendar.getInstance();

            cal.setTime(date);

            hourOfDay = cal.get(Calendar.HOUR_OF_DAY);
            minuteOfHour = cal.get(Calendar.MINUTE);
        }

        TimePickerDialog tp = new TimePickerDialog(getContext(), new ComfoCoolTimeListener(this, 1), hourOfDay, minuteOfHour, android.text.format.DateFormat.is24HourFormat(getContext()));
        tp.show();
    }

    /**
     * A null argument leaves that picker as it is; true shows it and false hides it.
     */
    public final void setPickersVisible(Boolean visibleDay, Boolean visibleComfoCoolMode) {
        if (visibleDay != null) {
            if (visibleDay == true) {
                daysPicker.setVisibility(View.VISIBLE);
            } else {
                daysPicker.setVisibility(View.GONE);
            }
        }
        if (visibleComfoCoolMode != null) {
            if (visibleComfoCoolMode == true) {
                comfoCoolPicker.setVisibility(View.VISIBLE);
            } else {
                comfoCoolPicker.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the mode picker; opening it closes the day picker and applies the default mode if
     * none is chosen, so the row shows a value and the save state updates.
     */
    @OnClick(R.id.row_comfocool_comfocool)
    public void comfoCoolRowClicked() {
        if (comfoCoolPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            setComfoCoolMode((selectedComfoCoolMode == null) ? defaultComfoCoolMode : selectedComfoCoolMode);
            setPickersVisible(false, true);
        }
    }

    /**
     * Same toggle for the day picker, using defaultDay.
     */
    @OnClick(R.id.row_comfocool_day)
    public void dayRowClicked() {
        if (daysPicker.getVisibility() == View.VISIBLE) {
            setPickersVisible(false, false);
        } else {
            setDay((selectedDay == null) ? defaultDay : selectedDay);
            setPickersVisible(true, false);
        }
    }

    /**
     * Phones host the editor in its own activity, which is finished; tablets pop it off the back
     * stack.
     */
    @Override
    public final void goBack() {
        if (PickerDialogs.isNotTablet(getContext())) {
            getActivity().finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final Class<? extends SubDetailActivity> getActivityClass() {
        return SchedulerComfoCoolDetailActivity.class;
    }

    @Override
    public final Integer getTitleResId() {
        return R.string.Home_Scheduler_itemComfoCool;
    }
}
