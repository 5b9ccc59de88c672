/*
 * Click listener that passes each click accepted by butterknife's debouncing base class to the
 * fragment's coolingClicked handler.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CoolingClickListener extends DebouncingOnClickListener {
  public final RFPairingDetailFragment fragment;

  public CoolingClickListener(RFPairingDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.coolingClicked();
  }
}
