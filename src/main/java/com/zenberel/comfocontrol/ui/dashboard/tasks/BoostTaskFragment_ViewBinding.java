/*
 * Connects BoostTaskFragment's fields to the views of its inflated layout. It forwards switch
 * changes to boostSwitchChanged and clicks on the duration row to toggleBoostPicker. The duration
 * row is stored only here, not in the fragment, so that unbind can remove its click listener.
 * unbind clears every field and both listeners, and may run only once per binding.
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

public class BoostTaskFragment_ViewBinding implements Unbinder {
  public BoostTaskFragment target;

  public View boostSwitchView;

  public View durationRowView;

  @UiThread
  public BoostTaskFragment_ViewBinding(final BoostTaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView then checks that the view is a
    // SwitchCompat before it is stored.
    view = Utils.findRequiredView(source, R.id.boost_enabled_switch, "field 'boostSwitch' and method 'boostSwitchChanged'");
    target.boostSwitch = Utils.castView(view, R.id.boost_enabled_switch, "field 'boostSwitch'", SwitchCompat.class);
    boostSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the button is a SwitchCompat before passing it, and names the
        // method and parameter if it is not.
        target.boostSwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "boostSwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
    target.boostDurationContainer = Utils.findRequiredView(source, R.id.boost_duration_container, "field 'boostDurationContainer'");
    target.boostPickerContainer = Utils.findRequiredView(source, R.id.boost_numberpicker_container, "field 'boostPickerContainer'");
    target.durationValueView = Utils.findRequiredViewAsType(source, R.id.boost_duration_text, "field 'durationValueView'", TextView.class);
    target.numberPickerHours = Utils.findRequiredViewAsType(source, R.id.boost_numberpicker_1, "field 'numberPickerHours'", NumberPicker.class);
    target.numberPickerMinutes = Utils.findRequiredViewAsType(source, R.id.boost_numberpicker_2, "field 'numberPickerMinutes'", NumberPicker.class);
    // The row is looked up only for its click listener, yet a missing row still fails the whole
    // bind.
    view = Utils.findRequiredView(source, R.id.boost_duration_row, "method 'toggleBoostPicker'");
    durationRowView = view;
    // DebouncingOnClickListener suppresses a second click arriving right after the first, so one
    // tap toggles the picker once rather than opening and closing it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleBoostPicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoostTaskFragment target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.boostSwitch = null;
    target.boostDurationContainer = null;
    target.boostPickerContainer = null;
    target.durationValueView = null;
    target.numberPickerHours = null;
    target.numberPickerMinutes = null;

    ((CompoundButton) boostSwitchView).setOnCheckedChangeListener(null);
    boostSwitchView = null;
    // The row's listener must be removed here because the fragment never held a reference to this
    // view.
    durationRowView.setOnClickListener(null);
    durationRowView = null;
  }
}
