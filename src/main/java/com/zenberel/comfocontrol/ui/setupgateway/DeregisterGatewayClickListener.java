/*
 * Forwards taps on the deregister button to the fragment's deregisterGatewayClicked, after the
 * debouncing base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeregisterGatewayClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public DeregisterGatewayClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.deregisterGatewayClicked(view);
  }
}
