package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain DebouncingOnClickListener debouncing} click listener that forwards the event to
 * {@link UnbalanceDetailFragment#minus(View)}
 */
public final class UnbalanceDetailFragment_ViewBinding$MinusClickListener extends DebouncingOnClickListener {
  public final UnbalanceDetailFragment fragment;

  public UnbalanceDetailFragment_ViewBinding$MinusClickListener(UnbalanceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    // Clicks the debouncing base class swallows never reach minus, so they change neither progress
    // nor the stream.
    fragment.minus(view);
  }
}
