/*
 * Handles clicks on the 9 key by calling CWPinFragment.pin9Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin9ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin9ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin9Clicked();
  }
}
