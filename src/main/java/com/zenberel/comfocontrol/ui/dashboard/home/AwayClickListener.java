/*
 * Forwards a debounced click on the away button to the fragment's awayClicked handler; the base
 * class drops rapid repeats.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AwayClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public AwayClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.awayClicked();
  }
}
