/*
 * Binds a SensorventDetailFragment to its inflated layout. It fills the fragment's three
 * NumberPicker and three TextView fields and wires three rows to the fragment's click methods
 * through debouncing listeners. The rows are kept here so that unbind can remove their listeners.
 * unbind nulls every field it set, on the fragment and here, and throws if it is called a second
 * time.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class SensorventDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and the null check in unbind depends on this.
     */
    public SensorventDetailFragment target;

    public View tempPassiveRow;

    public View humComfortRow;

    public View humProtectionRow;

    @UiThread
    public SensorventDetailFragment_ViewBinding(final SensorventDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error.
        target.tempPassivePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_temp_passive, "field 'tempPassivePicker'", NumberPicker.class);
        target.humComfortPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_humidity_comfort, "field 'humComfortPicker'", NumberPicker.class);
        target.humProtectionPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_humidity_protection, "field 'humProtectionPicker'", NumberPicker.class);
        target.tempPassiveValue = Utils.findRequiredViewAsType(source, R.id.row_temp_passive_value, "field 'tempPassiveValue'", TextView.class);
        target.humComfortValue = Utils.findRequiredViewAsType(source, R.id.row_humidity_comfort_value, "field 'humComfortValue'", TextView.class);
        target.humProtectionValue = Utils.findRequiredViewAsType(source, R.id.row_humidity_protection_value, "field 'humProtectionValue'", TextView.class);
        // For example, row_temp_passive gets a listener that calls tempPassiveClicked, which opens
        // or closes the passive temperature picker.
        view = Utils.findRequiredView(source, R.id.row_temp_passive, "method 'tempPassiveClicked'");
        tempPassiveRow = view;
        view.setOnClickListener(new SensorventDetailFragment_ViewBinding$TempPassiveClickListener(target));
        view = Utils.findRequiredView(source, R.id.row_humidity_comfort, "method 'humComfortClicked'");
        humComfortRow = view;
        view.setOnClickListener(new SensorventDetailFragment_ViewBinding$HumComfortClickListener(target));
        view = Utils.findRequiredView(source, R.id.row_humidity_protection, "method 'humProtectionClicked'");
        humProtectionRow = view;
        view.setOnClickListener(new SensorventDetailFragment_ViewBinding$HumProtectionClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        SensorventDetailFragment target = this.target;
        // A second unbind finds target already null and throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tempPassivePicker = null;
        target.humComfortPicker = null;
        target.humProtectionPicker = null;
        target.tempPassiveValue = null;
        target.humComfortValue = null;
        target.humProtectionValue = null;

        // Removing each listener before nulling the field stops the row from keeping a reference
        // to the listener and, through it, to the fragment.
        tempPassiveRow.setOnClickListener(null);
        tempPassiveRow = null;
        humComfortRow.setOnClickListener(null);
        humComfortRow = null;
        humProtectionRow.setOnClickListener(null);
        humProtectionRow = null;
    }
}
