/*
 * Click listener that passes each click accepted by butterknife's debouncing base class to the
 * fragment's startPairClicked handler.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StartPairClickListener extends DebouncingOnClickListener {
  public final RFPairingDetailFragment fragment;

  public StartPairClickListener(RFPairingDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.startPairClicked();
  }
}
