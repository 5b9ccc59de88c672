/*
 * Generated-style binder that connects the bypass fragment's fields and row click handlers to
 * views in an inflated layout, and undoes that on unbind. The constructor looks up each view by id
 * and assigns it to the fragment's package-private fields. The three rows get
 * DebouncingOnClickListener instances that forward to the matching fragment method, so repeated
 * taps in quick succession are collapsed. unbind nulls the fragment fields and removes the click
 * listeners, and it may run only once per binding.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class BypassTaskFragment_ViewBinding implements Unbinder
{
    /**
     * Bound fragment; set to null in unbind, which is how a second unbind is detected.
     */
    public BypassTaskFragment target;

    /**
     * Row views are kept only so unbind can detach their click listeners.
     */
    public View autoRowView;

    public View openRowView;

    public View disableRowView;

    @UiThread
    public BypassTaskFragment_ViewBinding(final BypassTaskFragment target, View source)
    {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing from the layout or has the wrong
        // type. The quoted text names the field in that error.
        target.openPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_bypass_open, "field 'openPicker'", NumberPicker.class);
        target.disablePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_bypass_disable, "field 'disablePicker'", NumberPicker.class);
        target.autoCheck = Utils.findRequiredView(source, R.id.bypass_auto_check, "field 'autoCheck'");
        target.openValue = Utils.findRequiredViewAsType(source, R.id.bypass_open_value, "field 'openValue'", TextView.class);
        target.disableValue = Utils.findRequiredViewAsType(source, R.id.bypass_disable_value, "field 'disableValue'", TextView.class);
        // The view variable is reused for each clickable row; each row is stored in its own field
        // before being reassigned.
        view = Utils.findRequiredView(source, R.id.row_bypass_auto, "method 'onAutoClick'");
        this.autoRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onAutoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.row_bypass_open, "method 'onOpenClick'");
        this.openRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onOpenClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.row_bypass_disable, "method 'onDisableClick'");
        this.disableRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.onDisableClick();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        BypassTaskFragment local = target;
        if (local == null)
        {
            // A second call finds target already null and fails, rather than clearing the fields
            // twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            // target is cleared first, so the binding counts as released before the field cleanup
            // runs.
            target = null;
            local.openPicker = null;
            local.disablePicker = null;
            local.autoCheck = null;
            local.openValue = null;
            local.disableValue = null;
            // Listeners are removed before the references are dropped, so taps cannot reach a
            // fragment whose views are unbound.
            autoRowView.setOnClickListener(null);
            autoRowView = null;
            openRowView.setOnClickListener(null);
            openRowView = null;
            disableRowView.setOnClickListener(null);
            disableRowView = null;
        }
    }
}
