/*
 * Click listener for the post heater proportional row that calls
 * PostHeaterDetailFragment.proportionalClicked. Its DebouncingOnClickListener base filters out
 * rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ProportionalClickListener extends DebouncingOnClickListener {
  public final PostHeaterDetailFragment fragment;

  public ProportionalClickListener(PostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View p0) {
    fragment.proportionalClicked();
  }
}
