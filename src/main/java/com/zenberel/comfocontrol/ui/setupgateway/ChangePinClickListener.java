/*
 * Forwards taps on the change-PIN button to the fragment's onChangePinClicked, after the
 * debouncing base class has filtered out rapid repeated clicks.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChangePinClickListener extends DebouncingOnClickListener {
  public final EditGatewayFragment fragment;

  public ChangePinClickListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onChangePinClicked(view);
  }
}
