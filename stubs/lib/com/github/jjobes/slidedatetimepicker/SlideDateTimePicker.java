// Stand-in for com.github.jjobes.slidedatetimepicker.SlideDateTimePicker (SlideDateTimePicker
// library, not served by a registry; the app uses a variant with a "turn off" button). Only the
// members the app calls: the Builder and show(). It shows a dialog with a date picker and a time
// picker and reports the choice to the listener.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

public final class SlideDateTimePicker {

    public static final String TAG = "tagSlideDateTimeDialogFragment";

    private final FragmentManager fragmentManager;
    private final SlideDateTimeListener listener;
    private final Date initialDate;
    private final Date minDate;
    private final Date maxDate;
    private final boolean showTimeFirst;
    private final boolean is24HourTime;
    private final boolean turnOffable;
    private final String turnOffText;

    private SlideDateTimePicker(Builder builder) {
        if (builder.fragmentManager == null) throw new IllegalArgumentException("FragmentManager cannot be null");
        if (builder.listener == null) throw new NullPointerException("Attempting to bind null listener to SlideDateTimePicker");
        this.fragmentManager = builder.fragmentManager;
        this.listener = builder.listener;
        this.initialDate = builder.initialDate != null ? builder.initialDate : new Date();
        this.minDate = builder.minDate;
        this.maxDate = builder.maxDate;
        this.showTimeFirst = builder.showTimeFirst;
        this.is24HourTime = builder.is24HourTime;
        this.turnOffable = builder.turnOffable;
        this.turnOffText = builder.turnOffText;
    }

    /** Shows the picker dialog. */
    public void show() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        fragment.picker = this;
        fragment.show(fragmentManager, TAG);
    }

    /** The dialog that holds the date and time pickers. */
    public static final class PickerDialogFragment extends DialogFragment {
        SlideDateTimePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final SlideDateTimePicker p = picker;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(p.initialDate);

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(getContext());
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
            if (p.minDate != null) datePicker.setMinDate(p.minDate.getTime());
            if (p.maxDate != null) datePicker.setMaxDate(p.maxDate.getTime());
            final TimePicker timePicker = new TimePicker(getContext());
            timePicker.setIs24HourView(p.is24HourTime);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            if (p.showTimeFirst) {
                layout.addView(timePicker);
                layout.addView(datePicker);
            } else {
                layout.addView(datePicker);
                layout.addView(timePicker);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setView(layout)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar chosen = Calendar.getInstance();
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                            chosen.set(Calendar.MILLISECOND, 0);
                            p.listener.onDateTimeSet(chosen.getTime());
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            p.listener.onDateTimeCancel();
                        }
                    });
            if (p.turnOffable) {
                builder.setNeutralButton(p.turnOffText != null ? p.turnOffText : "Off", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        p.listener.onDateTimeTurnedOff();
                    }
                });
            }
            return builder.create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (picker != null) picker.listener.onDateTimeCancel();
        }
    }

    /** Sets up a {@link SlideDateTimePicker}. */
    public static final class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;
        private boolean showTimeFirst;
        private boolean is24HourTime;
        private boolean turnOffable;
        private String turnOffText;

        public Builder(FragmentManager fm) {
            this.fragmentManager = fm;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            this.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            this.maxDate = maxDate;
            return this;
        }

        public Builder setShowTimeFirst(boolean showTimeFirst) {
            this.showTimeFirst = showTimeFirst;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public Builder setTurnOffable(boolean turnOffable) {
            this.turnOffable = turnOffable;
            return this;
        }

        public Builder setTurnOffText(String turnOffText) {
            this.turnOffText = turnOffText;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }
}
