/*
 * Forwards a debounced click on the plus button to the fragment's addBoost; the base class drops
 * rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PlusClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public PlusClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.addBoost();
  }
}
