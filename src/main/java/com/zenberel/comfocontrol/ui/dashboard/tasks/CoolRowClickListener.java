/*
 * Forwards a tap on the cool profile row to the fragment's coolRowClicked; ButterKnife's
 * debouncing base class drops rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CoolRowClickListener extends DebouncingOnClickListener {
  public final TempProfileTaskFragment target;

  public CoolRowClickListener(TempProfileTaskFragment target) {
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    target.coolRowClicked();
  }
}
