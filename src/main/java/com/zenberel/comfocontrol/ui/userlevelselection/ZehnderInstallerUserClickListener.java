/*
 * Forwards a debounced click on the cloud installer row to the fragment, which passes that level
 * to changeUserLevel, and changeUserLevel may open the installer login screen.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ZehnderInstallerUserClickListener extends DebouncingOnClickListener {

  public final UserLevelSelectionFragment fragment;

  public ZehnderInstallerUserClickListener(UserLevelSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.zehnderInstallerUserSelected();
  }
}
