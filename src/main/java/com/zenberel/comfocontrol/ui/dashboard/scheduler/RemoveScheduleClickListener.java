package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards remove clicks to the fragment, debounced so a burst of taps shows one confirmation.
 */
public final class RemoveScheduleClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;


    public RemoveScheduleClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.removeScheduleClicked();
    }
}
