package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain DebouncingOnClickListener debouncing} click listener that forwards the event to
 * {@link VentControlDetailFragment#rowModeClicked()}
 */
public final class VentControlDetailFragment_ViewBinding$RowModeClickListener extends DebouncingOnClickListener {
  public final VentControlDetailFragment fragment;

  public VentControlDetailFragment_ViewBinding$RowModeClickListener(VentControlDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    // Clicks the debouncing base class swallows never toggle the picker, so a fast double tap
    // cannot open it and then close it again.
    fragment.rowModeClicked();
  }
}
