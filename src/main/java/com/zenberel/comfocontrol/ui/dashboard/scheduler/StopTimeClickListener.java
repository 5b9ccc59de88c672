package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards stop-row clicks to the fragment, debounced so a burst of taps opens one dialog.
 */
public final class StopTimeClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;

    public StopTimeClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.stopTimeLayoutClicked();
    }
}
