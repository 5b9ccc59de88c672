/*
 * Handles clicks on the 7 key by calling CWPinFragment.pin7Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin7ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin7ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin7Clicked();
  }
}
