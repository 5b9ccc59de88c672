/*
 * Connects AwayTaskFragment's bound fields to views in the inflated layout, and forwards row
 * clicks to awayDateClicked and switch changes to awaySwitchChanged. Each constructor call must be
 * followed by exactly one unbind, which clears the fields and listeners so the fragment holds no
 * stale views.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class AwayTaskFragment_ViewBinding implements Unbinder {
  public AwayTaskFragment target;

  public View untilRowView;

  public View awaySwitchView;

  @UiThread
  public AwayTaskFragment_ViewBinding(final AwayTaskFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and the description string
    // names the field and method in that message.
    view = Utils.findRequiredView(source, R.id.away_until, "field 'untilRow' and method 'awayDateClicked'");
    target.untilRow = view;
    untilRowView = view;
    // DebouncingOnClickListener suppresses a second click arriving right after the first, so one
    // tap leads to one awayDateClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.awayDateClicked();
      }
    });
    target.untilValue = Utils.findRequiredViewAsType(source, R.id.away_until_value, "field 'untilValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.away_enabled_switch, "field 'awaySwitch' and method 'awaySwitchChanged'");
    target.awaySwitch = Utils.castView(view, R.id.away_enabled_switch, "field 'awaySwitch'", SwitchCompat.class);
    awaySwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // castParam checks that the button is a SwitchCompat before passing it, and names the
        // method and parameter if it is not.
        target.awaySwitchChanged(Utils.castParam(p0, "onCheckedChanged", 0, "awaySwitchChanged", 0, SwitchCompat.class), p1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwayTaskFragment target = this.target;
    // A second unbind call fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.untilRow = null;
    target.untilValue = null;
    target.awaySwitch = null;

    untilRowView.setOnClickListener(null);
    untilRowView = null;
    ((CompoundButton) awaySwitchView).setOnCheckedChangeListener(null);
    awaySwitchView = null;
  }
}
