/*
 * Connects PostHeaterTaskFragment's annotated fields and row click handlers to its layout.
 * ButterKnife.bind in onCreateView constructs this class. The constructor looks up the scheduler
 * label and check, the three value texts and the three pickers, then attaches a debounced click
 * listener to each of the four rows. unbind clears every field and listener once. The pickers get
 * their change listeners in onCreateView, not here.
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

public class PostHeaterTaskFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is what makes a second call fail.
     */
    public PostHeaterTaskFragment target;

    /**
     * The four row views are kept only so unbind can remove their click listeners.
     */
    public View schedulerRowView;
    public View offRowView;
    public View heatRowView;
    public View comfortRowView;

    @UiThread
    public PostHeaterTaskFragment_ViewBinding(final PostHeaterTaskFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has the wrong class, so layout mismatches surface at bind time.
        target.schedulerModeTextView = Utils.findRequiredViewAsType(source, R.id.postheater_scheduler_mode, "field 'schedulerModeTextView'", TextView.class);
        target.schedulerCheck = Utils.findRequiredView(source, R.id.postheater_scheduler_check, "field 'schedulerCheck'");
        target.offValueView = Utils.findRequiredViewAsType(source, R.id.postheater_off_value, "field 'offValueView'", TextView.class);
        target.heatValueView = Utils.findRequiredViewAsType(source, R.id.postheater_heat_value, "field 'heatValueView'", TextView.class);
        target.comfortValueView = Utils.findRequiredViewAsType(source, R.id.postheater_comfort_value, "field 'comfortValueView'", TextView.class);
        target.offPicker = Utils.findRequiredViewAsType(source, R.id.postheater_off_numberpicker, "field 'offPicker'", NumberPicker.class);
        target.heatPicker = Utils.findRequiredViewAsType(source, R.id.postheater_heat_numberpicker, "field 'heatPicker'", NumberPicker.class);
        target.comfortPicker = Utils.findRequiredViewAsType(source, R.id.postheater_comfort_numberpicker, "field 'comfortPicker'", NumberPicker.class);
        // The scheduler row calls autoRowClicked. Each row gets its own DebouncingOnClickListener,
        // which ignores further taps until a reset posted to the main thread runs, so one quick
        // double tap cannot open and immediately close a picker.
        view = Utils.findRequiredView(source, R.id.postheater_scheduler_row, "method 'autoRowClicked'");
        schedulerRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.autoRowClicked();
          }
        });
        // Off, heat and comfort rows call their matching handler. Each handler opens its picker
        // and sends a timer request the first time and only closes the picker the second time.
        view = Utils.findRequiredView(source, R.id.postheater_off_row, "method 'offRowClicked'");
        offRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.offRowClicked();
          }
        });
        view = Utils.findRequiredView(source, R.id.postheater_heat_row, "method 'heatRowClicked'");
        heatRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.heatRowClicked();
          }
        });
        view = Utils.findRequiredView(source, R.id.postheater_comfort_row, "method 'comfortRowClicked'");
        comfortRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.comfortRowClicked();
          }
        });
    }

    @Override
    @CallSuper
    public final void unbind() {
        PostHeaterTaskFragment target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its view references after unbinding.
        target.schedulerModeTextView = null;
        target.schedulerCheck = null;
        target.offValueView = null;
        target.heatValueView = null;
        target.comfortValueView = null;
        target.offPicker = null;
        target.heatPicker = null;
        target.comfortPicker = null;

        // Each row's listener is removed before the reference is dropped, so no click can reach a
        // released fragment.
        schedulerRowView.setOnClickListener(null);
        schedulerRowView = null;
        offRowView.setOnClickListener(null);
        offRowView = null;
        heatRowView.setOnClickListener(null);
        heatRowView = null;
        comfortRowView.setOnClickListener(null);
        comfortRowView = null;
    }
}
