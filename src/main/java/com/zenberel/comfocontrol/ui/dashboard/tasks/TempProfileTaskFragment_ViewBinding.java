/*
 * Generated ButterKnife binder for TempProfileTaskFragment. It fills the three check-mark fields
 * and gives each profile row a click listener that calls the matching fragment method. The row
 * views are kept in fields so that unbind can detach those listeners and drop the references.
 * unbind may run only once.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class TempProfileTaskFragment_ViewBinding implements Unbinder {
  public TempProfileTaskFragment target;

  public View warmRowView;

  public View normalRowView;

  public View coolRowView;

  @UiThread
  public TempProfileTaskFragment_ViewBinding(final TempProfileTaskFragment target, View source) {
    this.target = target;

    target.warmCheck = Utils.findRequiredView(source, R.id.warm_profile_check, "field 'warmCheck'");
    target.normalCheck = Utils.findRequiredView(source, R.id.normal_profile_check, "field 'normalCheck'");
    target.coolCheck = Utils.findRequiredView(source, R.id.cool_profile_check, "field 'coolCheck'");
    View view;
    // Each row view is stored before its listener is set, so unbind can later remove exactly the
    // listeners attached here.
    view = Utils.findRequiredView(source, R.id.warm_profile_row, "method 'warmRowClicked'");
    warmRowView = view;
    view.setOnClickListener(new WarmRowClickListener(target));
    view = Utils.findRequiredView(source, R.id.normal_profile_row, "method 'normalRowClicked'");
    normalRowView = view;
    view.setOnClickListener(new NormalRowClickListener(target));
    view = Utils.findRequiredView(source, R.id.cool_profile_row, "method 'coolRowClicked'");
    coolRowView = view;
    view.setOnClickListener(new CoolRowClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    TempProfileTaskFragment target = this.target;
    // A second unbind throws. Clearing the listeners stops taps on the rows from calling into the
    // fragment after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.warmCheck = null;
    target.normalCheck = null;
    target.coolCheck = null;

    warmRowView.setOnClickListener(null);
    warmRowView = null;
    normalRowView.setOnClickListener(null);
    normalRowView = null;
    coolRowView.setOnClickListener(null);
    coolRowView = null;
  }
}
