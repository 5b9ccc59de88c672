// Stand-in for com.github.jjobes.slidedatetimepicker.SlideDateTimeListener (SlideDateTimePicker
// library, not served by a registry; the app uses a variant with a "turn off" button). Only the
// members the app calls or overrides.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

/**
 * Receives the result of a {@link SlideDateTimePicker}.
 */
public abstract class SlideDateTimeListener {

    /** The user chose a date and time and confirmed. */
    public abstract void onDateTimeSet(Date date);

    /** The user dismissed the picker without choosing. */
    public void onDateTimeCancel() {
    }

    /** The user pressed the "turn off" button (shown only when the picker is turn-offable). */
    public void onDateTimeTurnedOff() {
    }
}
