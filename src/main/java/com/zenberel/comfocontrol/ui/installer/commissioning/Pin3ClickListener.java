/*
 * Handles clicks on the 3 key by calling CWPinFragment.pin3Clicked through ButterKnife's
 * debouncing click base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Pin3ClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public Pin3ClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pin3Clicked();
  }
}
