/*
 * Forwards a debounced click on the temp profile button to the fragment's tempProfileClicked
 * handler; the base class drops rapid repeats.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TempProfileClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public TempProfileClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.tempProfileClicked();
  }
}
