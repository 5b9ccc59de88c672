/*
 * Click listener for the hood switch-off delay row that calls
 * HoodSwitchDelayDetailFragment.switchOffDelayClicked, so each click that gets through toggles the
 * delay picker. The DebouncingOnClickListener base filters out rapid repeat clicks first.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SwitchOffDelayClickListener extends DebouncingOnClickListener {
  public final HoodSwitchDelayDetailFragment fragment;

  public SwitchOffDelayClickListener(HoodSwitchDelayDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View p0) {
    fragment.switchOffDelayClicked();
  }
}
