package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the stop time row to the fragment's handler.
 */
public final class StopTimeClickListener extends DebouncingOnClickListener {
  private final SchedulerPostHeaterDetailFragment fragment;

  public StopTimeClickListener(SchedulerPostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.stopTimeLayoutClicked();
  }
}
