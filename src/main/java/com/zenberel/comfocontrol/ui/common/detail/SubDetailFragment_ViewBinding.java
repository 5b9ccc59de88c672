/*
 * Binds the optional back button of SubDetailFragment, or leaves it null when the layout lacks
 * one, and clears it on unbind.
 */
package com.zenberel.comfocontrol.ui.common.detail;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class SubDetailFragment_ViewBinding implements Unbinder {
  public SubDetailFragment target;

  @UiThread
  public SubDetailFragment_ViewBinding(SubDetailFragment target, View source) {
    this.target = target;

    // The optional lookup returns null instead of failing when there is no back_button.
    target.backButton = Utils.findOptionalViewAsType(source, R.id.back_button, "field 'backButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubDetailFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;
  }
}
