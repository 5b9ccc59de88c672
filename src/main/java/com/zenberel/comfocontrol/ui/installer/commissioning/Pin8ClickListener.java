/*
 * Handles clicks on the 8 key by calling CWPinFragment.pin8Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin8ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin8ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin8Clicked();
  }
}
