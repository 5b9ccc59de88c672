/*
 * Handles clicks on the 1 key by calling CWPinFragment.pin1Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin1ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin1ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin1Clicked();
  }
}
