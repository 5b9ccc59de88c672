/*
 * Forwards a debounced click on the installer logout button to the fragment's logout handler,
 * which asks the user for confirmation before anything else happens.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ZehnderInstallerLogoutClickListener extends DebouncingOnClickListener {

  public final UserLevelSelectionFragment fragment;

  public ZehnderInstallerLogoutClickListener(UserLevelSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.zehnderInstallerLogout();
  }
}
