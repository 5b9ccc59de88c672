/*
 * Forwards a debounced click on the minus button to the fragment's subtractBoost; the base class
 * drops rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MinusClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public MinusClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.subtractBoost();
  }
}
