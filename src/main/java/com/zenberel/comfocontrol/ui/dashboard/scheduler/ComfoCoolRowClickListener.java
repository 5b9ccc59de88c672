/*
 * Forwards a click on the cooling-mode row to the fragment's comfoCoolRowClicked, after the
 * debouncing base class has filtered out rapid repeat clicks.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ComfoCoolRowClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;


    public ComfoCoolRowClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        fragment.comfoCoolRowClicked();
    }
}
