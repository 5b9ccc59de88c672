/*
 * Forwards a debounced click on the advanced-user row to the fragment, which passes ADVANCED_USER
 * to changeUserLevel; the debouncing base class ignores rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.userlevelselection;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AdvancedUserClickListener extends DebouncingOnClickListener {

  public final UserLevelSelectionFragment fragment;

  public AdvancedUserClickListener(UserLevelSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.advancedUserSelected();
  }
}
