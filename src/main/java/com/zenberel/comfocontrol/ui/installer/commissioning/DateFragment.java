/*
 * Step that lets the installer pick a date and time and sets the unit's clock to it. onCreateView
 * seeds the fields with the current moment and shows them, and the two picker dialogs store each
 * choice as a Calendar in the tag of the date or time TextView. onResume looks up the gateway and
 * node on every resume and calls updateFlexTime for Flex units. commitStep reads the tags, builds
 * the chosen moment, and sends the difference from the current clock through
 * supportRegistry.setTime. commitStep reports false unless onResume has found both a registry and
 * a node.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.commissioning.SaveResultCallback;

import device.comfoairflex.MileVexFlexDevice;

import gateway.Gateway;
import gateway.GatewayConnection;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {

    public static final int initialValue = 0;
    public RelativeLayout timeLayout;
    public RelativeLayout dateLayout;
    public TextView timeValue;
    public TextView dateValue;
    /**
     * The date and time parts are seeded with the current moment in onCreateView and overwritten
     * in commitStep from the picker tags; month is zero-based, as Calendar uses it.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;

    /**
     * A fixed date is set because only hour and minute reach the output; month index 1 means
     * February in Calendar. For hour 14 and minute 5, the result is 02:05 PM in 12-hour mode (the
     * AM/PM text follows the default locale) and 14:05 when the device uses 24-hour time.
     */
    public static String formatTime(int hour, Context context, int minute) {
        Calendar aCal = Calendar.getInstance();

        aCal.set(2000, 1, 1, hour, minute);
        Date aDate = aCal.getTime();

        DateFormat format = new SimpleDateFormat("hh:mm a");
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            format = new SimpleDateFormat("HH:mm");
        }

        return format.format(aDate);
    }

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }

    @Override
    public void commitStep(@NonNull WizardStepListener callback) {
        if (ventilationControl != null &&
                supportRegistry != null)
        {
            // The current instant is captured before the chosen values are read; the offset is
            // measured against it.
            Calendar calender = Calendar.getInstance();
            long currentTime = calender.getTimeInMillis();
            Log.d("Scheduler", "currentTime: " + currentTime);

            DateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            Log.d("Scheduler", "formated date by user: " + formater.format(calender.getTime()));

            // A null tag means the date picker was never used, so year, month and day keep the
            // values seeded when the view was created.
            if (dateValue.getTag() != null) {
                Calendar dateCalendar = (Calendar) dateValue.getTag();
                year = dateCalendar.get(Calendar.YEAR);
                month = dateCalendar.get(Calendar.MONTH);
                day = dateCalendar.get(Calendar.DAY_OF_MONTH);

            }

            // The time tag's date part is always 2000-02-01 (see onTimeSet), so only hour and
            // minute are read from it.
            if (timeValue.getTag() != null) {
                Calendar timeCalendar = (Calendar) timeValue.getTag();
                hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
                minute = timeCalendar.get(Calendar.MINUTE);
            }

            Log.d("Scheduler", "from User: YEAR: " + year + " MONTH: " + month + " DAY: " + day);
            Calendar timeSetCal = Calendar.getInstance();
            // set leaves seconds and milliseconds from getInstance, so timeSetByUser carries the
            // current seconds; the offset is therefore close to whole minutes.
            timeSetCal.set(year, month, day, hour, minute);

            long timeSetByUser = timeSetCal.getTimeInMillis();
            Log.d("Scheduler", "timeSetByUser: " + timeSetByUser);

            // With a current time of 10:00 and 09:30 chosen on the same day, the offset is
            // +1,800,000 ms and setTime receives -1,800,000.
            long offsetTime = currentTime - timeSetByUser;
            Log.d("Scheduler", "updateComfoNetTime offset: " + offsetTime);

            // This second formatter only feeds the log line.
            formater = new SimpleDateFormat("yyyy-MM-dd");
            Log.d("Scheduler", "formated date by user: " + formater.format(timeSetCal.getTime()));

            // The offset is applied through supportRegistry. Both it and ventilationControl are
            // taken in onResume.
            // setTime adds its argument to the current clock, so the negated offset sets the chosen
            // time.
            supportRegistry.setTime(-offsetTime, new SaveResultCallback(callback, 2));
        } else {
            // With no node or registry, nothing is sent and the step reports false.
            Log.d("CW", "CWDateFragment: mileVexQ or confoNet is null");
            callback.onStepDone(false);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // All five fields come from one Calendar, so the date and the time shown agree with each
        // other.
        Calendar aCal = Calendar.getInstance();
        hour = aCal.get(Calendar.HOUR_OF_DAY);
        minute = aCal.get(Calendar.MINUTE);
        year = aCal.get(Calendar.YEAR);
        month = aCal.get(Calendar.MONTH);
        day = aCal.get(Calendar.DAY_OF_MONTH);

        Log.d("Scheduler", "onCreate: YEAR: " + year + " MONTH: " + month + " DAY: " + day);

        View rootView = inflater.inflate(R.layout.fragment_cw_date, container, false);

        setRightButtonVisible(true);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_dateExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);
        detailsView.setText(getString(R.string.CommissioningWizard_dateDetails));

        timeLayout = rootView.findViewById(R.id.timeLayout);
        timeValue = rootView.findViewById(R.id.timeValue);
        // formatTime takes hour, context and minute in that order.
        timeValue.setText(formatTime(hour, getContext(), minute));

        dateLayout = rootView.findViewById(R.id.dateLayout);
        dateValue = rootView.findViewById(R.id.dateValue);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date aDate = aCal.getTime();

        // The date is shown as yyyy-MM-dd, e.g. 2000-02-01.
        dateValue.setText(format.format(aDate));

        // The dialogs return their results to the TextViews by view id, not to this fragment's
        // fields; commitStep picks them up through the tags.
        timeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new TimePickerFragment();
                newFragment.show(getFragmentManager(), "timePicker");
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        return wrapView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The gateway lookup runs on every resume; if none is selected, supportRegistry and
        // ventilationControl keep their earlier values.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway != null) {
            supportRegistry = gateway.supportRegistry;
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);

            // updateFlexTime runs only for MileVexFlexDevice units.
            if (ventilationControl instanceof MileVexFlexDevice) {
                updateFlexTime();
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("FlowUnit", "onItemSelected: " + parent.getItemIdAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("FlowUnit", "onNothingSelected");
    }

    /**
     * Opens at today's date and, on confirmation, writes the chosen date into the host activity's
     * dateValue view. The view is found by id in the activity, so it must be in the activity's
     * view hierarchy when the date is set.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker's month is zero-based, so March arrives as 2.
            Log.d("Scheduler", "onDateSet MONTH from picker: " + month);
            Calendar aCal = Calendar.getInstance();
            // set keeps the current time of day; commitStep reads only year, month and day from
            // this Calendar.
            aCal.set(year, month, day);

            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat format = formater;
            Date aDate = aCal.getTime();

            TextView dateValue = getActivity().findViewById(R.id.dateValue);
            dateValue.setText(format.format(aDate));
            // The tag is how the chosen date reaches commitStep.
            dateValue.setTag(aCal);
        }
    }

    /**
     * Opens at the current time, following the device's 24-hour setting, and writes the choice
     * into the activity's timeValue view.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            return new TimePickerDialog(getActivity(), this, hour, minute,
                    android.text.format.DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            Calendar aCal = Calendar.getInstance();
            // The date is fixed to 2000-02-01 because commitStep reads only hour and minute from
            // this Calendar.
            aCal.set(2000, 1, 1, hourOfDay, minute);

            TextView timeValue = getActivity().findViewById(R.id.timeValue);
            timeValue.setText(formatTime(hourOfDay, getContext(), minute));
            // The tag is how the chosen time reaches commitStep.
            timeValue.setTag(aCal);
        }
    }
}
