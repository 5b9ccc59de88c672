/*
 * Binds the toolbar and the fragment container of SubDetailActivity with findRequiredViewAsType,
 * which fails when the view is missing or of another type. unbind clears both fields.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseToolbar;

public class SubDetailActivity_ViewBinding implements Unbinder {
  public SubDetailActivity target;

  @UiThread
  public SubDetailActivity_ViewBinding(SubDetailActivity target, View source) {
    this.target = target;

    // The string names the field in the error message that is raised when the view cannot be
    // found.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.detail_toolbar, "field 'mToolbar'", BaseToolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    SubDetailActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.fragmentContainer = null;
  }
}
