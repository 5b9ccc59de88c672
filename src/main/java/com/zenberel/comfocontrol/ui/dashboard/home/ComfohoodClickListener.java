/*
 * Forwards a debounced click on the comfohood button to the fragment's comfohoodClicked handler;
 * the base class drops rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ComfohoodClickListener extends DebouncingOnClickListener {
  public final HomeFragment fragment;

  public ComfohoodClickListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    this.fragment.comfohoodClicked();
  }
}
