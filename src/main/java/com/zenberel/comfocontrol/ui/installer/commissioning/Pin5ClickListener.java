/*
 * Handles clicks on the 5 key by calling CWPinFragment.pin5Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin5ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin5ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin5Clicked();
  }
}
