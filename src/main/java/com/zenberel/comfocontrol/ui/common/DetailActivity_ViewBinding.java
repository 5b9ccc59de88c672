/*
 * Butter Knife binder that copies the detail toolbar and fragment container into DetailActivity
 * and sets both fields to null on unbind.
 */
package com.zenberel.comfocontrol.ui.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class DetailActivity_ViewBinding implements Unbinder {
  public DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, so a layout without either
    // view fails here, during binding.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.detail_toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    DetailActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.fragmentContainer = null;
  }
}
