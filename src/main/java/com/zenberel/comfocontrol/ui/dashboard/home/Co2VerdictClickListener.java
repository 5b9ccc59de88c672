/*
 * Forwards a debounced click on the CO2 verdict view to the fragment's co2VerdictClicked; the base
 * class drops rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class Co2VerdictClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public Co2VerdictClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.co2VerdictClicked();
  }
}
