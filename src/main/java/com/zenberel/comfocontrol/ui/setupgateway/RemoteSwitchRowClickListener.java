/*
 * Forwards taps on the remote-access row to the fragment's remoteSwitchRowClicked, after the
 * debouncing base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RemoteSwitchRowClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public RemoteSwitchRowClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.remoteSwitchRowClicked(view);
  }
}
