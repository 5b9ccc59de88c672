package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards start-row clicks to the fragment, debounced so a burst of taps opens one dialog.
 */
public final class StartTimeClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;


    public StartTimeClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.startTimeLayoutClicked();
    }
}
