/*
 * Forwards a debounced click on the error text view to the fragment's errorClicked handler; the
 * base class drops rapid repeats.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ErrorClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public ErrorClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.errorClicked();
  }
}
