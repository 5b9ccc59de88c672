/*
 * Forwards taps on the upgrade button to the fragment's onUpgradeClicked, after the debouncing
 * base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class UpgradeClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public UpgradeClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onUpgradeClicked(view);
  }
}
