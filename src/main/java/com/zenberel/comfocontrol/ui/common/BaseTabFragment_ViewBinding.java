/*
 * Butter Knife binder that copies the pager, tab layout and inactive cover from the inflated view
 * into a BaseTabFragment, and sets the same three fields back to null on unbind.
 */
package com.zenberel.comfocontrol.ui.common;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class BaseTabFragment_ViewBinding implements Unbinder {
  public BaseTabFragment target;

  @UiThread
  public BaseTabFragment_ViewBinding(BaseTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", BaseViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", BaseTabLayout.class);
    target.inactiveLayout = Utils.findRequiredView(source, R.id.inactive_layout, "field 'inactiveLayout'");
  }

  @Override
  @CallSuper
  public final void unbind() {
    BaseTabFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.inactiveLayout = null;
  }
}
