/*
 * Forwards a click on the off-delay row to the held fragment's switchOffDelayClicked, after
 * DebouncingOnClickListener has filtered out rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SwitchOffDelayClickListener extends DebouncingOnClickListener {
  public final SwitchDelayDetailFragment fragment;

  public SwitchOffDelayClickListener(SwitchDelayDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.switchOffDelayClicked();
  }
}
