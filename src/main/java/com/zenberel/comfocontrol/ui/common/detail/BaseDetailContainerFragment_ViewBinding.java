/*
 * Binds BaseDetailContainerFragment.detailContainer with a plain findViewById, so a missing view
 * leaves it null, and clears it again on unbind.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.zenberel.comfocontrol.R;

public class BaseDetailContainerFragment_ViewBinding implements Unbinder {
  public BaseDetailContainerFragment target;

  @UiThread
  public BaseDetailContainerFragment_ViewBinding(BaseDetailContainerFragment target, View source) {
    this.target = target;

    target.detailContainer = source.findViewById(R.id.detail_container);
  }

  @Override
  @CallSuper
  public final void unbind() {
    BaseDetailContainerFragment target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailContainer = null;
  }
}
