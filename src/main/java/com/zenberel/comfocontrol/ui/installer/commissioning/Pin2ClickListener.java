/*
 * Handles clicks on the 2 key by calling CWPinFragment.pin2Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin2ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin2ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin2Clicked();
  }
}
