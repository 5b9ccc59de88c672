/*
 * Binds the cooling fragment's auto check, duration text and picker fields to views in its layout,
 * and wires the auto and off rows to the fragment's click methods. Each required lookup throws if
 * its id is missing or of the wrong type. Row taps go through DebouncingOnClickListener, so rapid
 * repeats collapse into one call. unbind reverses all of it exactly once.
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

public class ComfoCoolTaskFragment_ViewBinding implements Unbinder
{
    /**
     * Bound fragment; nulled in unbind, and a null value makes a repeated unbind throw.
     */
    public ComfoCoolTaskFragment target;

    /**
     * Kept only so unbind can remove this row's click listener.
     */
    public View autoRowView;

    public View offRowView;

    @UiThread
    public ComfoCoolTaskFragment_ViewBinding(final ComfoCoolTaskFragment target, View source)
    {
        this.target = target;

        View view;
        target.autoCheck = Utils.findRequiredView(source, R.id.comfocool_auto_check, "field 'autoCheck'");
        target.durationValueView = Utils.findRequiredViewAsType(source, R.id.comfocool_off_value, "field 'durationValueView'", TextView.class);
        target.offPicker = Utils.findRequiredViewAsType(source, R.id.comfocool_numberpicker, "field 'offPicker'", NumberPicker.class);
        // The view local is reused; each row is stored in its field before the next lookup
        // replaces it.
        view = Utils.findRequiredView(source, R.id.comfocool_auto_row, "method 'autoRowClicked'");
        this.autoRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.autoRowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.comfocool_off_row, "method 'offRowClicked'");
        this.offRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public final void doClick(View v)
            {
                target.offRowClicked();
            }
        });
    }

    @Override
    @CallSuper
    public final void unbind()
    {
        ComfoCoolTaskFragment local = target;
        if (local == null)
        {
            // Guards against unbinding twice.
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
            local.autoCheck = null;
            local.durationValueView = null;
            local.offPicker = null;
            // Listeners are detached before the row references are dropped, so later taps reach
            // nothing.
            autoRowView.setOnClickListener(null);
            autoRowView = null;
            offRowView.setOnClickListener(null);
            offRowView = null;
        }
    }
}
