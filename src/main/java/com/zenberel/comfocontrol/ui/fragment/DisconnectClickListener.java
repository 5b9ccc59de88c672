/*
 * Passes a click on to DrawerFragment.disconnectSupport, with DebouncingOnClickListener filtering
 * rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DisconnectClickListener extends DebouncingOnClickListener {
  public final DrawerFragment fragment;

  public DisconnectClickListener(DrawerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View p0) {
    fragment.disconnectSupport();
  }
}
