package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards a debounced remove-button click to the fragment, so a quick second tap is dropped.
 */
public final class RemoveScheduleClickListener extends DebouncingOnClickListener {
  private final SchedulerPostHeaterDetailFragment fragment;

  public RemoveScheduleClickListener(SchedulerPostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.removeScheduleClicked();
  }
}
