/*
 * Connects the analog input settings fragment to its layout. The constructor looks up each view in
 * the source view, assigns it to the fragment's fields, and attaches debounced click listeners to
 * the function and priority rows. unbind reverses this by nulling those fields and detaching the
 * listeners, and it can succeed only once per binding.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class AnalogInputSettingsFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind and then used as the already-unbound marker.
     */
    public AnalogInputSettingsFragment fragment;
    /**
     * Kept so that unbind can remove the click listener set on this row.
     */
    public View functionRow;
    public View priorityRow;

    @UiThread
    public AnalogInputSettingsFragment_ViewBinding(AnalogInputSettingsFragment fragment, View source) {
        this.fragment = fragment;

        // Looked up with plain findViewById, so a layout without this id leaves the toolbar null.
        // The required lookups below throw IllegalStateException naming the field instead.
        fragment.mTabletToolbar = source.findViewById(R.id.analog_input_toolbar);
        fragment.functionPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_function, "field 'functionPicker'", NumberPicker.class);
        fragment.functionValue = Utils.findRequiredViewAsType(source, R.id.row_function_value, "field 'functionValue'", TextView.class);
        fragment.priorityPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_priority, "field 'priorityPicker'", NumberPicker.class);
        fragment.priorityValue = Utils.findRequiredViewAsType(source, R.id.row_priority_value, "field 'priorityValue'", TextView.class);
        fragment.analogRow1 = Utils.findRequiredView(source, R.id.row_analog_input1, "field 'analogRow1'");
        fragment.analogRow2 = Utils.findRequiredView(source, R.id.row_analog_input2, "field 'analogRow2'");
        fragment.analogRow3 = Utils.findRequiredView(source, R.id.row_analog_input3, "field 'analogRow3'");
        fragment.analogRow4 = Utils.findRequiredView(source, R.id.row_analog_input4, "field 'analogRow4'");

        View view;
        view = Utils.findRequiredView(source, R.id.row_function, "method 'functionClicked'");
        functionRow = view;
        view.setOnClickListener(new FunctionClickListener(fragment));
        view = Utils.findRequiredView(source, R.id.row_priority, "method 'priorityClicked'");
        priorityRow = view;
        view.setOnClickListener(new PriorityClickListener(fragment));
    }

    @Override
    @CallSuper
    public final void unbind() {
        AnalogInputSettingsFragment fragment = this.fragment;
        // A second unbind finds the fragment already cleared and throws rather than nulling again.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.mTabletToolbar = null;
            fragment.functionPicker = null;
            fragment.functionValue = null;
            fragment.priorityPicker = null;
            fragment.priorityValue = null;
            fragment.analogRow1 = null;
            fragment.analogRow2 = null;
            fragment.analogRow3 = null;
            fragment.analogRow4 = null;
            // Clearing the listeners drops their references to the fragment, so the rows no longer
            // keep it reachable.
            functionRow.setOnClickListener(null);
            functionRow = null;
            priorityRow.setOnClickListener(null);
            priorityRow = null;
        }
    }
}
