/*
 * Connects ComfoHoodTaskFragment's annotated fields and handlers to the views in its layout.
 * ButterKnife.bind in onCreateView constructs this class. The constructor looks up each view by
 * id, assigns it to the fragment and wires the switch and the duration row to their handler
 * methods. unbind reverses all of this exactly once.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class ComfoHoodTaskFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind. That null is how a second unbind is detected.
     */
    public ComfoHoodTaskFragment target;

    /**
     * Kept only so unbind can remove the listeners it installed.
     */
    public View hoodSwitchView;
    public View durationRowView;

    @UiThread
    public ComfoHoodTaskFragment_ViewBinding(final ComfoHoodTaskFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // so a renamed view fails at bind time rather than later.
        view = Utils.findRequiredView(source, R.id.hood_enabled_switch, "field 'hoodSwitch' and method 'hoodSwitchChanged'");
        target.hoodSwitch = Utils.castView(view, R.id.hood_enabled_switch, "field 'hoodSwitch'", SwitchCompat.class);
        hoodSwitchView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton button, boolean checked) {
            // castParam checks that the button is a SwitchCompat before hoodSwitchChanged receives
            // it.
            target.hoodSwitchChanged(Utils.castParam(button, "onCheckedChanged", 0, "hoodSwitchChanged", 0, SwitchCompat.class), checked);
          }
        });

        target.hoodDurationContainer = Utils.findRequiredView(source, R.id.hood_duration_container, "field 'hoodDurationContainer'");
        target.hoodPickerContainer = Utils.findRequiredView(source, R.id.hood_numberpicker_container, "field 'hoodPickerContainer'");
        target.durationValueView = Utils.findRequiredViewAsType(source, R.id.hood_duration_text, "field 'durationValueView'", TextView.class);
        target.numberPickerHours = Utils.findRequiredViewAsType(source, R.id.hood_numberpicker_1, "field 'numberPickerHours'", NumberPicker.class);
        target.numberPickerMinutes = Utils.findRequiredViewAsType(source, R.id.hood_numberpicker_2, "field 'numberPickerMinutes'", NumberPicker.class);
        view = Utils.findRequiredView(source, R.id.hood_duration_row, "method 'toggleHoodPicker'");
        durationRowView = view;
        // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
        // runs, so a double tap toggles the picker once.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.toggleHoodPicker();
          }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        ComfoHoodTaskFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the fragment from holding views after unbinding.
        target.hoodSwitch = null;
        target.hoodDurationContainer = null;
        target.hoodPickerContainer = null;
        target.durationValueView = null;
        target.numberPickerHours = null;
        target.numberPickerMinutes = null;

        ((CompoundButton) hoodSwitchView).setOnCheckedChangeListener(null);
        hoodSwitchView = null;
        // Removing the listeners keeps these views from calling back into a fragment that has been
        // released.
        durationRowView.setOnClickListener(null);
        durationRowView = null;
    }
}
