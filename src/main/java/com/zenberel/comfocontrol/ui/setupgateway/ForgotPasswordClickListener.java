/*
 * Forwards taps on the forgot-password view to InstallerLoginFragment.forgotPasswordClicked, using
 * ButterKnife's debouncing base class so rapid repeat clicks are filtered.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ForgotPasswordClickListener extends DebouncingOnClickListener {
  public final InstallerLoginFragment fragment;

  public ForgotPasswordClickListener(InstallerLoginFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.forgotPasswordClicked();
  }
}
