package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced click on the day row to the fragment's dayRowClicked.
 */
public final class DayRowClickListener extends DebouncingOnClickListener {
  private final SchedulerPostHeaterDetailFragment fragment;

  public DayRowClickListener(SchedulerPostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.dayRowClicked();
  }
}
