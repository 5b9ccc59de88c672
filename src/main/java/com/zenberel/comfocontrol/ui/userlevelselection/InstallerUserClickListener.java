/*
 * Forwards a debounced click on the installer row to the fragment, which passes INSTALLER to
 * changeUserLevel; the debouncing base class ignores rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class InstallerUserClickListener extends DebouncingOnClickListener {

  public final UserLevelSelectionFragment fragment;

  public InstallerUserClickListener(UserLevelSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.installerUserSelected();
  }
}
