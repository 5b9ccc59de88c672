/*
 * Forwards a debounced click on the boost button to the fragment's boostClicked handler; the base
 * class drops rapid repeats.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BoostClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public BoostClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.boostClicked();
  }
}
