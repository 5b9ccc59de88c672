/*
 * Forwards a debounced click on the six key to PinFragment.pin6Clicked, holding a final reference
 * to the fragment it was created for.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PinFragment_ViewBinding$Pin6Listener extends DebouncingOnClickListener {
  public final PinFragment fragment;

  public PinFragment_ViewBinding$Pin6Listener(PinFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void doClick(final View view) {
    this.fragment.pin6Clicked();
  }
}
