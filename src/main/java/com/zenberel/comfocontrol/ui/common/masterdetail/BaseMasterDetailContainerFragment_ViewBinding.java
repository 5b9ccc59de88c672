/*
 * Binds the four optional views of BaseMasterDetailContainerFragment, and unbind nulls them all.
 * Three use findViewById and detailTitle uses a typed optional lookup, so a missing view only
 * leaves its field null.
 */
package com.zenberel.comfocontrol.ui.common.masterdetail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class BaseMasterDetailContainerFragment_ViewBinding implements Unbinder {
  public BaseMasterDetailContainerFragment target;

  @UiThread
  public BaseMasterDetailContainerFragment_ViewBinding(BaseMasterDetailContainerFragment target,
      View source) {
    this.target = target;

    target.detailToolbarView = source.findViewById(R.id.detail_toolbar_container);
    // The typed lookup returns null when detail_title is absent, and it fails when the view is not
    // a TextView.
    target.detailTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'detailTitle'", TextView.class);
    target.masterContainer = source.findViewById(R.id.master_container);
    target.detailContainer = source.findViewById(R.id.detail_container);
  }

  @Override
  @CallSuper
  public final void unbind() {
    BaseMasterDetailContainerFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailToolbarView = null;
    target.detailTitle = null;
    target.masterContainer = null;
    target.detailContainer = null;
  }
}
