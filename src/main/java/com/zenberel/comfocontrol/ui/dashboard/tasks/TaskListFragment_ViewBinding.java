/*
 * Generated ButterKnife binder that fills TaskListFragment's eight RowView fields from the
 * inflated view. unbind clears them again. Each binder instance unbinds once: unbind nulls its
 * target, and a second call fails.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class TaskListFragment_ViewBinding implements Unbinder {
  public TaskListFragment target;

  @UiThread
  public TaskListFragment_ViewBinding(TaskListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from source or the view is not a RowView,
    // so the layout must contain all eight rows.
    target.ventilationRow = Utils.findRequiredViewAsType(source, R.id.taskrow_ventilation, "field 'ventilationRow'", RowView.class);
    target.awayRow = Utils.findRequiredViewAsType(source, R.id.taskrow_away, "field 'awayRow'", RowView.class);
    target.boostRow = Utils.findRequiredViewAsType(source, R.id.taskrow_boost, "field 'boostRow'", RowView.class);
    target.comfocoolRow = Utils.findRequiredViewAsType(source, R.id.taskrow_comfocool, "field 'comfocoolRow'", RowView.class);
    target.comfohoodRow = Utils.findRequiredViewAsType(source, R.id.taskrow_comfohood, "field 'comfohoodRow'", RowView.class);
    target.bypassRow = Utils.findRequiredViewAsType(source, R.id.taskrow_bypass, "field 'bypassRow'", RowView.class);
    target.tempprofileRow = Utils.findRequiredViewAsType(source, R.id.taskrow_tempprofile, "field 'tempprofileRow'", RowView.class);
    target.postheaterRow = Utils.findRequiredViewAsType(source, R.id.taskrow_postheater, "field 'postheaterRow'", RowView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    TaskListFragment target = this.target;
    // A second unbind throws instead of doing nothing. target is cleared before the fields, so the
    // binder is marked as spent even though it still holds a local reference for the steps below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ventilationRow = null;
    target.awayRow = null;
    target.boostRow = null;
    target.comfocoolRow = null;
    target.comfohoodRow = null;
    target.bypassRow = null;
    target.tempprofileRow = null;
    target.postheaterRow = null;
  }
}
