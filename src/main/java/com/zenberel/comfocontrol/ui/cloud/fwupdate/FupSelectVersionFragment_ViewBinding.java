/*
 * Binds the version screen's refresh layout and list into FupSelectVersionFragment after the base
 * class binds its own. On unbind it clears both before the base class clears its bindings.
 */
package com.zenberel.comfocontrol.ui.cloud.fwupdate;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class FupSelectVersionFragment_ViewBinding extends SubDetailFragment_ViewBinding {
  public FupSelectVersionFragment fragment;

  @UiThread
  public FupSelectVersionFragment_ViewBinding(FupSelectVersionFragment fragment, View source) {
    super(fragment, source);

    this.fragment = fragment;

    // Both lookups throw at bind time if the layout lacks the id or the view there has another
    // type.
    fragment.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.fwmanagement, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    FupSelectVersionFragment fragment = this.fragment;
    // A second unbind is rejected, since the first one nulls the fragment reference.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.swipeRefreshLayout = null;
    fragment.recyclerView = null;

    super.unbind();
  }
}
