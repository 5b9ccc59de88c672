/*
 * Relays a debounced click on the eight key to PinFragment.pin8Clicked for the fragment it stores
 * when constructed, without reading the clicked view.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PinFragment_ViewBinding$Pin8Listener extends DebouncingOnClickListener {
  public final PinFragment fragment;

  public PinFragment_ViewBinding$Pin8Listener(PinFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void doClick(final View view) {
    this.fragment.pin8Clicked();
  }
}
