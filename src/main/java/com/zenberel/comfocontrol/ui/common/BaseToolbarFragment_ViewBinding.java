/*
 * Butter Knife binder that copies the base_toolbar view into BaseToolbarFragment and sets it to
 * null on unbind.
 */
package com.zenberel.comfocontrol.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class BaseToolbarFragment_ViewBinding implements Unbinder {
  public BaseToolbarFragment target;

  @UiThread
  public BaseToolbarFragment_ViewBinding(BaseToolbarFragment target, View source) {
    this.target = target;

    // Throws if the layout has no base_toolbar view or it is not a BaseToolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'mToolbar'", BaseToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseToolbarFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
