/*
 * Forwards taps on the push switch row to the fragment's pushSwitchRowClicked, after the
 * debouncing base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PushSwitchRowClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public PushSwitchRowClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.pushSwitchRowClicked(view);
  }
}
