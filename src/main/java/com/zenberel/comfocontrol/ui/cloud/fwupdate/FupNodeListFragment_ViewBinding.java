/*
 * Binds and clears the node-list RecyclerView of FupNodeListFragment; unbind nulls the field and
 * rejects a second call.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class FupNodeListFragment_ViewBinding implements Unbinder {
  public FupNodeListFragment target;

  @UiThread
  public FupNodeListFragment_ViewBinding(FupNodeListFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout lacks this id or the view there has another type.
    target.bootloaderNodesRecyclerView = Utils.findRequiredViewAsType(source, R.id.bootloadernodes, "field 'bootloaderNodesRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    FupNodeListFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.bootloaderNodesRecyclerView = null;
  }
}
