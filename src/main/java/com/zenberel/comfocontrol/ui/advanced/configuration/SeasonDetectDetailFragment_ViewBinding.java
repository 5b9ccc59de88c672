/*
 * Binds a SeasonDetectDetailFragment to its inflated layout. The constructor fills seven of the
 * fragment's view fields and attaches four debouncing listeners that call the fragment's click
 * methods. Those four clickable views are also kept in this object so that unbind can detach their
 * listeners later. unbind nulls every reference it set, both on the fragment and here, and a
 * second call throws.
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

public class SeasonDetectDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and unbind uses a null value here to detect a
     * repeated call.
     */
    public SeasonDetectDetailFragment target;

    public View heatingRow;

    public View coolingRow;

    public View startHeatingButton;

    public View startCoolingButton;

    @UiThread
    public SeasonDetectDetailFragment_ViewBinding(final SeasonDetectDetailFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.rmotValue = Utils.findRequiredViewAsType(source, R.id.row_rmot_value, "field 'rmotValue'", TextView.class);
        target.heatingRowValue = Utils.findRequiredViewAsType(source, R.id.row_heating_value, "field 'heatingRowValue'", TextView.class);
        target.coolingRowValue = Utils.findRequiredViewAsType(source, R.id.row_cooling_value, "field 'coolingRowValue'", TextView.class);
        target.rmotHeatExplanation = Utils.findRequiredViewAsType(source, R.id.rmot_heat_explanation, "field 'rmotHeatExplanation'", TextView.class);
        target.rmotCoolExplanation = Utils.findRequiredViewAsType(source, R.id.rmot_cool_explanation, "field 'rmotCoolExplanation'", TextView.class);
        target.heatingPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_heating, "field 'heatingPicker'", NumberPicker.class);
        target.coolingPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_cooling, "field 'coolingPicker'", NumberPicker.class);
        // One local is reused for each clickable view, so storing it in a field is the only way
        // unbind can reach that view again.
        view = Utils.findRequiredView(source, R.id.row_heating, "method 'heatingClicked'");
        heatingRow = view;
        view.setOnClickListener(new SeasonDetectDetailFragment_ViewBinding$HeatingClickListener(target));
        view = Utils.findRequiredView(source, R.id.row_cooling, "method 'coolingClicked'");
        coolingRow = view;
        view.setOnClickListener(new SeasonDetectDetailFragment_ViewBinding$CoolingClickListener(target));
        view = Utils.findRequiredView(source, R.id.start_heating_btn, "method 'startHeatClicked'");
        startHeatingButton = view;
        view.setOnClickListener(new SeasonDetectDetailFragment_ViewBinding$StartHeatClickListener(target));
        view = Utils.findRequiredView(source, R.id.start_cooling_btn, "method 'startCoolClicked'");
        startCoolingButton = view;
        view.setOnClickListener(new SeasonDetectDetailFragment_ViewBinding$StartCoolClickListener(target));
    }

    @Override
    @CallSuper
    public final void unbind() {
        SeasonDetectDetailFragment target = this.target;
        // Reading target into a local and clearing the field before any other step makes every
        // later call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rmotValue = null;
        target.heatingRowValue = null;
        target.coolingRowValue = null;
        target.rmotHeatExplanation = null;
        target.rmotCoolExplanation = null;
        target.heatingPicker = null;
        target.coolingPicker = null;

        // Clearing the listener drops the view's reference to the listener and, through it, to the
        // fragment.
        heatingRow.setOnClickListener(null);
        heatingRow = null;
        coolingRow.setOnClickListener(null);
        coolingRow = null;
        startHeatingButton.setOnClickListener(null);
        startHeatingButton = null;
        startCoolingButton.setOnClickListener(null);
        startCoolingButton = null;
    }
}
