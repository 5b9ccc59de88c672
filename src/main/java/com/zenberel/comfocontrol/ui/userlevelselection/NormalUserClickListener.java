/*
 * Forwards a debounced click on the normal-user row to the fragment, which passes NORMAL_USER to
 * changeUserLevel; the debouncing base class ignores rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class NormalUserClickListener extends DebouncingOnClickListener {

  public final UserLevelSelectionFragment fragment;

  public NormalUserClickListener(UserLevelSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.normalUserSelected();
  }
}
