/*
 * Passes a debounced click on the seven key to PinFragment.pin7Clicked on the fragment given to
 * its constructor, kept in a final field.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PinFragment_ViewBinding$Pin7Listener extends DebouncingOnClickListener {
  public final PinFragment fragment;

  public PinFragment_ViewBinding$Pin7Listener(PinFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void doClick(final View view) {
    this.fragment.pin7Clicked();
  }
}
