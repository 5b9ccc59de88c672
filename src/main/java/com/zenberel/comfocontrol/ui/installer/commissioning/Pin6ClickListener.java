/*
 * Handles clicks on the 6 key by calling CWPinFragment.pin6Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin6ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin6ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin6Clicked();
  }
}
