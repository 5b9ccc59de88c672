/*
 * Forwards taps on the manage-apps button to the fragment's manageAppsClicked, after the
 * debouncing base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ManageAppsClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public ManageAppsClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.manageAppsClicked(view);
  }
}
