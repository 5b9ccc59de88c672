/*
 * Routes debounced clicks on the takeover button to the fragment's takeover method, which requests
 * the session when a gateway is active.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class TakeoverClickListener extends DebouncingOnClickListener {
  public final RemoteSupportResponseFragment fragment;

  public TakeoverClickListener(RemoteSupportResponseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.takeover();
  }
}
