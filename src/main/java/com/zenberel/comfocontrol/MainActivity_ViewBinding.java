/*
 * Binds MainActivity's three view fields from a source view and clears them again. The constructor
 * stores the activity and looks up the toolbar, drawer layout and main container by id, each
 * required and of a fixed type. unbind drops the activity reference before clearing the fields, so
 * a second call throws IllegalStateException.
 */
package com.zenberel.comfocontrol;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.ui.common.BaseToolbar;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType throws if the id is missing from the source view or the view has
    // another type.
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", BaseToolbar.class);
    activity.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    activity.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.mToolbar = null;
    activity.mDrawerLayout = null;
    activity.mainContainer = null;
  }
}
