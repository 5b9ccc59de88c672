/*
 * Static helpers for a number-picker dialog, a tablet check and a readable device name. The picker
 * dialog passes the picker itself to the OK handler so that it can read the chosen index.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.zenberel.comfocontrol.R;

import app.support.DialogClickListener;
import app.ui.listeners.DialogChoiceListener;

public final class PickerDialogs {

    public static void showNumberPicker(Context context, String title, String[] values, int value, DialogChoiceListener choiceListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        NumberPicker picker = new NumberPicker(context);
        // The range runs from the default minimum 0 to the last index, so the picker value is an
        // index into values. For {"Low", "Mid", "High"} the range is 0 to 2, and value must fall
        // inside it.
        picker.setMaxValue(values.length - 1);
        picker.setValue(value);
        // The range is set before the labels so the array length matches max plus one.
        picker.setDisplayedValues(values);
        // Blocking descendant focus stops the inline text field from being edited, so a choice is
        // made only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);

        builder.setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new ActionClickListener(choiceListener, picker, 0))
                .setNegativeButton(android.R.string.cancel, new DialogClickListener(1))
                .create()
                .show();
    }

    /**
     * A null context counts as not a tablet, so isNotTablet(null) returns true.
     */
    public static boolean isTablet(@Nullable Context context) {
        if (context != null) {
            return context.getResources().getBoolean(R.bool.is_tablet);
        } else
            return false;
    }

    public static boolean isNotTablet(Context context) {
        return !isTablet(context);
    }

    /**
     * device name util
     */
    public static String getDeviceName() {
        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        // Upper-cases only the first character, so "samsung" with model "SM-X" gives "Samsung
        // SM-X". An empty brand makes substring(0, 1) throw.
        manufacturer = manufacturer.substring(0, 1).toUpperCase() + manufacturer.substring(1, manufacturer.length());
        return manufacturer + " " + model;
    }


}
