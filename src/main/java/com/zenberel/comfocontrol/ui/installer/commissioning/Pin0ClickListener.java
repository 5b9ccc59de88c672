/*
 * Handles clicks on the 0 key by calling CWPinFragment.pin0Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin0ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin0ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin0Clicked();
  }
}
