/*
 * Forwards taps on the login button to InstallerLoginFragment.loginClicked, using ButterKnife's
 * debouncing base class so rapid repeat clicks are filtered.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginClickListener extends DebouncingOnClickListener {
  public final InstallerLoginFragment fragment;

  public LoginClickListener(InstallerLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.loginClicked();
  }
}
