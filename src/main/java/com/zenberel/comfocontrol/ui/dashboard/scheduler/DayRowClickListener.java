package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards day-row clicks to the fragment, debounced so rapid taps do not toggle twice.
 */
public final class DayRowClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;


    public DayRowClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.dayRowClicked();
    }
}
