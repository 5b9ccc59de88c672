/*
 * Forwards taps on the wifi settings button to the fragment's onWifiClicked, after the debouncing
 * base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class WifiSettingsClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public WifiSettingsClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onWifiClicked(view);
  }
}
