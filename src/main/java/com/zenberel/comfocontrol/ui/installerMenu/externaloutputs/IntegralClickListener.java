/*
 * Click listener for the post heater integral row that calls
 * PostHeaterDetailFragment.integralClicked. Its ButterKnife DebouncingOnClickListener base filters
 * out rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class IntegralClickListener extends DebouncingOnClickListener {
  public final PostHeaterDetailFragment fragment;

  public IntegralClickListener(PostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View p0) {
    fragment.integralClicked();
  }
}
