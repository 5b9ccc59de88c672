/*
 * Binds a TempProfileDetailFragment's view fields and row click handlers to an inflated view, and
 * later releases them. The constructor looks up each id with Butter Knife's Utils, which throws
 * when a required view is missing, and writes the fragment's fields directly. Each of the four row
 * views gets a listener object that calls one of the fragment's toggle methods. unbind clears
 * every field it set and detaches the listeners, and it may run only once per instance.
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

public class TempProfileDetailFragment_ViewBinding implements Unbinder
{
    /**
     * The fragment being bound; it is null after unbind, which is how a second unbind is detected.
     */
    public TempProfileDetailFragment target;
    /**
     * The row views are kept only so that unbind can remove their click listeners.
     */
    public View modeRowView;
    public View warmRowView;
    public View normalRowView;
    public View coolRowView;

    @UiThread
    public TempProfileDetailFragment_ViewBinding(TempProfileDetailFragment tempProfileDetailFragment, View view) {
        this.target = tempProfileDetailFragment;
        // The text argument appears in the exception thrown when the id is not found under the
        // view.
        tempProfileDetailFragment.fixedModeContainer = Utils.findRequiredView(view, R.id.tempprofile_fixed_mode_container,
                "field 'fixedModeContainer'");
        // findRequiredViewAsType also casts the found view to the given class, here NumberPicker
        // for all four pickers.
        tempProfileDetailFragment.modePicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_mode, "field 'modePicker'",
                NumberPicker.class);
        tempProfileDetailFragment.warmPicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_warm, "field 'warmPicker'",
                NumberPicker.class);
        tempProfileDetailFragment.normalPicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_normal, "field 'normalPicker'",
                NumberPicker.class);
        tempProfileDetailFragment.coolPicker = Utils.findRequiredViewAsType(view, R.id.numberpicker_cool, "field 'coolPicker'",
                NumberPicker.class);
        tempProfileDetailFragment.modeValue = Utils.findRequiredViewAsType(view, R.id.row_mode_value, "field 'modeValue'", TextView.class);
        tempProfileDetailFragment.warmValue = Utils.findRequiredViewAsType(view, R.id.row_warm_value, "field 'warmValue'", TextView.class);
        tempProfileDetailFragment.normalValue = Utils.findRequiredViewAsType(view, R.id.row_normal_value, "field 'normalValue'",
                TextView.class);
        tempProfileDetailFragment.coolValue = Utils.findRequiredViewAsType(view, R.id.row_cool_value, "field 'coolValue'", TextView.class);
        // The text names the fragment method that this row's listener ends up calling.
        this.modeRowView = Utils.findRequiredView(view, R.id.row_mode, "method 'modeClicked'");
        this.modeRowView.setOnClickListener(new ModeRowClickListener(tempProfileDetailFragment));

        this.warmRowView = Utils.findRequiredView(view, R.id.row_warm, "method 'tempActiveClicked'");
        this.warmRowView.setOnClickListener(new TempActiveClickListener(tempProfileDetailFragment));

        this.normalRowView = Utils.findRequiredView(view, R.id.row_normal, "method 'humComfortClicked'");
        this.normalRowView.setOnClickListener(new HumComfortClickListener(tempProfileDetailFragment));

        this.coolRowView = Utils.findRequiredView(view, R.id.row_cool, "method 'humProtectionClicked'");
        this.coolRowView.setOnClickListener(new HumProtectionClickListener(tempProfileDetailFragment));
    }

    @CallSuper
    @Override
    public final void unbind() {
        TempProfileDetailFragment fragment = this.target;
        // A second call throws instead of silently doing nothing.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first so that any later call fails the null check above.
            this.target = null;
            // Nulling the fragment's fields drops its references to views of the bound hierarchy.
            fragment.fixedModeContainer = null;
            fragment.modePicker = null;
            fragment.warmPicker = null;
            fragment.normalPicker = null;
            fragment.coolPicker = null;
            fragment.modeValue = null;
            fragment.warmValue = null;
            fragment.normalValue = null;
            fragment.coolValue = null;
            // Detaching each listener removes the view's path back to the fragment through that
            // listener.
            this.modeRowView.setOnClickListener(null);
            this.modeRowView = null;
            this.warmRowView.setOnClickListener(null);
            this.warmRowView = null;
            this.normalRowView.setOnClickListener(null);
            this.normalRowView = null;
            this.coolRowView.setOnClickListener(null);
            this.coolRowView = null;
        }
    }
}
