/*
 * ButterKnife binding for VentilationListFragment. The constructor copies four views from the
 * inflated layout into the fragment's fields, and unbind sets them back to null.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class VentilationListFragment_ViewBinding implements Unbinder {
  public VentilationListFragment target;

  @UiThread
  public VentilationListFragment_ViewBinding(VentilationListFragment target, View source) {
    this.target = target;

    // The toolbar and the save button may be missing from the layout and end up null. emptyView
    // and mListView are required lookups that fail when their ids are absent.
    target.mTabletToolbar = source.findViewById(R.id.sched_list_toolbar);
    target.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_add_button, "field 'saveButton'", Button.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.schedule_ventilation_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VentilationListFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabletToolbar = null;
    target.saveButton = null;
    target.emptyView = null;
    target.mListView = null;
  }
}
