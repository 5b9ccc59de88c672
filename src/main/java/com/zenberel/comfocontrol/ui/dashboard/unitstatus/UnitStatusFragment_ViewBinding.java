/*
 * Connects UnitStatusFragment's list field to the unitstatus_recyclerview view of an inflated
 * layout, and clears it again in unbind.
 */
package com.zenberel.comfocontrol.ui.dashboard.unitstatus;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class UnitStatusFragment_ViewBinding implements Unbinder {
  public UnitStatusFragment target;

  @UiThread
  public UnitStatusFragment_ViewBinding(UnitStatusFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view found is not a RecyclerView.
    target.unitStatusRecyclerView = Utils.findRequiredViewAsType(source, R.id.unitstatus_recyclerview, "field 'unitStatusRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    UnitStatusFragment target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unitStatusRecyclerView = null;
  }
}
