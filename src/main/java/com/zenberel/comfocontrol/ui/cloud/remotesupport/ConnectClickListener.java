/*
 * Routes debounced clicks on the connect view to the fragment's connect method, which connects or
 * disconnects depending on gateway state.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ConnectClickListener extends DebouncingOnClickListener {
  public final RemoteSupportResponseFragment fragment;

  public ConnectClickListener(RemoteSupportResponseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.connect();
  }
}
