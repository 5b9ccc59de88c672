/*
 * Handles clicks on the 4 key by calling CWPinFragment.pin4Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin4ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin4ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin4Clicked();
  }
}
