/*
 * Binds the views of PostHeaterListFragment from its inflated layout and clears them again on
 * unbind. The tablet toolbar and saveButton are looked up as optional and may stay null, while
 * emptyView and mListView are required and make the bind throw if the layout lacks them. unbind
 * may run only once per binding, since a second call finds target already null and throws.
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

public class PostHeaterListFragment_ViewBinding implements Unbinder {
  public PostHeaterListFragment target;

  @UiThread
  public PostHeaterListFragment_ViewBinding(PostHeaterListFragment target, View source) {
    this.target = target;

    target.mTabletToolbar = source.findViewById(R.id.sched_list_toolbar);
    target.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_add_button, "field 'saveButton'", Button.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.schedule_postheater_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostHeaterListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabletToolbar = null;
    target.saveButton = null;
    target.emptyView = null;
    target.mListView = null;
  }
}
