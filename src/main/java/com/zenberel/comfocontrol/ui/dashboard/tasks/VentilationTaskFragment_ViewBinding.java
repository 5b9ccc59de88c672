/*
 * Wires VentilationTaskFragment to its inflated layout. The constructor finds each view by id,
 * stores it in the fragment's fields and routes row taps to the fragment's handlers; unbind
 * reverses all of this. The fragment receives this object as the Unbinder from ButterKnife.bind in
 * onCreateView and calls unbind once from onDestroyView.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class VentilationTaskFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public VentilationTaskFragment target;

    /**
     * Views kept here so unbind can remove their click listeners.
     */
    public View supplyRowView;
    public View extractRowView;
    public View supplyInactiveView;
    public View extractInactiveView;
    public View balanceRowView;

    @UiThread
    public VentilationTaskFragment_ViewBinding(final VentilationTaskFragment target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw an exception naming the quoted field
        // or method when the id is missing from the layout, so every view bound here must exist;
        // the AsType form also casts to the given class.
        target.supplyPicker = Utils.findRequiredViewAsType(source, R.id.ventilation_picker_supply, "field 'supplyPicker'", NumberPicker.class);
        target.extractPicker = Utils.findRequiredViewAsType(source, R.id.ventilation_picker_extract, "field 'extractPicker'", NumberPicker.class);

        View view = Utils.findRequiredView(source, R.id.ventilation_supply_row, "field 'supplyRow' and method 'supplyClick'");
        target.supplyRow = view;
        supplyRowView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has moved past
        // the current one, so a fast double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.supplyClick();
            }
        });

        view = Utils.findRequiredView(source, R.id.ventilation_extract_row, "field 'extractRow' and method 'extractClick'");
        target.extractRow = view;
        extractRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.extractClick();
            }
        });

        target.supplyTitle = Utils.findRequiredViewAsType(source, R.id.ventilation_supply_title, "field 'supplyTitle'", TextView.class);
        target.extractTitle = Utils.findRequiredViewAsType(source, R.id.ventilation_extract_title, "field 'extractTitle'", TextView.class);

        target.balanceCheck = Utils.findRequiredViewAsType(source, R.id.ventilation_balance_check, "field 'balanceCheck'", ImageView.class);

        target.supplyValue = Utils.findRequiredViewAsType(source, R.id.ventilation_supply_value, "field 'supplyValue'", TextView.class);
        target.extractValue = Utils.findRequiredViewAsType(source, R.id.ventilation_extract_value, "field 'extractValue'", TextView.class);

        // Both inactive views forward to fragment handlers with empty bodies, so taps on them are
        // consumed without effect.
        view = Utils.findRequiredView(source, R.id.ventilation_supply_inactive, "field 'supplyInactive' and method 'inactiveSupply'");
        target.supplyInactive = view;
        supplyInactiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.inactiveSupply();
            }
        });

        view = Utils.findRequiredView(source, R.id.ventilation_extract_inactive, "field 'extractInactive' and method 'inactiveExtract'");
        target.extractInactive = view;
        extractInactiveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.inactiveExtract();
            }
        });


        // The balance row binds only a click handler; the fragment has no field for it, so this
        // object alone holds the view.
        balanceRowView = Utils.findRequiredView(source, R.id.ventilation_balance_row, "method 'balanceClick'");
        balanceRowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.balanceClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target null and throws, which is why the fragment nulls its unbinder
        // after the first call.
        if (target != null) {
            target.supplyPicker = null;
            target.extractPicker = null;

            target.supplyRow = null;
            target.extractRow = null;

            target.supplyTitle = null;
            target.extractTitle = null;

            target.balanceCheck = null;

            target.supplyValue = null;
            target.extractValue = null;

            target.supplyInactive = null;
            target.extractInactive = null;

            // target is cleared before the listeners, but the remaining steps use only this
            // object's own view fields.
            target = null;

            // Removing the listeners drops the references the anonymous listeners hold to the
            // fragment.
            supplyRowView.setOnClickListener(null);
            supplyRowView = null;

            extractRowView.setOnClickListener(null);
            extractRowView = null;

            supplyInactiveView.setOnClickListener(null);
            supplyInactiveView = null;

            extractInactiveView.setOnClickListener(null);
            extractInactiveView = null;

            balanceRowView.setOnClickListener(null);
            balanceRowView = null;

        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }

}
