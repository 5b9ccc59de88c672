/*
 * Connects UnitsDetailFragment to its layout. The constructor looks up the two pickers and the two
 * value labels and attaches click listeners to the two rows, and unbind undoes all of it. Each
 * binding can be unbound only once.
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

public class UnitsDetailFragment_ViewBinding implements Unbinder {
    /**
     * unbind clears this field, and a null target marks the binding as already released.
     */
    public UnitsDetailFragment target;

    public View temperatureRow;

    public View flowRow;

    @UiThread
    public UnitsDetailFragment_ViewBinding(final UnitsDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the view is missing or is of another type.
        target.temperaturePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_temperature, "field 'temperaturePicker'", NumberPicker.class);
        target.flowPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_flow, "field 'flowPicker'", NumberPicker.class);
        target.temperatureValue = Utils.findRequiredViewAsType(source, R.id.row_temperature_value, "field 'temperatureValue'", TextView.class);
        target.flowValue = Utils.findRequiredViewAsType(source, R.id.row_flow_value, "field 'flowValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.row_temperature, "method 'temperatureClicked'");
        // The rows are kept so that unbind can remove their listeners.
        temperatureRow = view;
        view.setOnClickListener(new TemperatureClickListener(target));
        view = Utils.findRequiredView(source, R.id.row_flow, "method 'flowClicked'");
        flowRow = view;
        view.setOnClickListener(new FlowClickListener(target));
    }

    @CallSuper
    @Override
    public final void unbind() {
        UnitsDetailFragment target = this.target;
        // A second call throws instead of silently repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.temperaturePicker = null;
        target.flowPicker = null;
        target.temperatureValue = null;
        target.flowValue = null;

        this.temperatureRow.setOnClickListener(null);
        this.temperatureRow = null;
        this.flowRow.setOnClickListener(null);
        this.flowRow = null;
    }
}
