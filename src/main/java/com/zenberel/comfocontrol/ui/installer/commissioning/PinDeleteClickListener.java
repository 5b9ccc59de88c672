/*
 * Handles clicks on the delete key by calling CWPinFragment.pinDeleteClicked, which steps the
 * entry back one digit, through ButterKnife's debouncing base class.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PinDeleteClickListener extends DebouncingOnClickListener {
  public final CWPinFragment fragment;

  public PinDeleteClickListener(CWPinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.pinDeleteClicked();
  }
}
