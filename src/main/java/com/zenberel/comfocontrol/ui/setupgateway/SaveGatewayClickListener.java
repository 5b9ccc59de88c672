/*
 * Forwards taps on the save button to the fragment's saveConnectClicked, after the debouncing base
 * class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveGatewayClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public SaveGatewayClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.saveConnectClicked(view);
  }
}
