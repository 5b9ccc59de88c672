/*
 * Forwards a click on the post-heater row to the fragment's postHeaterRowClicked, with the
 * debouncing base class deciding when doClick actually runs.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PostHeaterRowClickListener extends DebouncingOnClickListener {
  private final SchedulerPostHeaterDetailFragment fragment;

  public PostHeaterRowClickListener(SchedulerPostHeaterDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.postHeaterRowClicked();
  }
}
