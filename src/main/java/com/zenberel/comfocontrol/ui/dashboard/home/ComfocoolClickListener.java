/*
 * Forwards a debounced click on the comfocool button to the fragment's comfocoolClicked handler;
 * the base class drops rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ComfocoolClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public ComfocoolClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.comfocoolClicked();
  }
}
