package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * A {@linkplain DebouncingOnClickListener debouncing} click listener that forwards the event to
 * {@link UnbalanceDetailFragment#plus(View)}
 */
public final class UnbalanceDetailFragment_ViewBinding$PlusClickListener extends DebouncingOnClickListener {
  public final UnbalanceDetailFragment fragment;

  public UnbalanceDetailFragment_ViewBinding$PlusClickListener(UnbalanceDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    // Clicks the debouncing base class swallows never reach plus, so they change neither progress
    // nor the stream.
    fragment.plus(view);
  }
}
