/*
 * Forwards taps on the delete button to ManageAppsFragment.clickedDelete, using ButterKnife's
 * debouncing base class so rapid repeat clicks are filtered.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteClickListener extends DebouncingOnClickListener {
  public final ManageAppsFragment fragment;

  public DeleteClickListener(ManageAppsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.clickedDelete();
  }
}
