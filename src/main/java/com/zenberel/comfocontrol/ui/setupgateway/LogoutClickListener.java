/*
 * Forwards taps on the logout button to InstallerLoginFragment.logoutClicked, using ButterKnife's
 * debouncing base class so rapid repeat clicks are filtered.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LogoutClickListener extends DebouncingOnClickListener {
  public final InstallerLoginFragment fragment;

  public LogoutClickListener(InstallerLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.logoutClicked();
  }
}
