/*
 * Forwards a click on the day row to dayRowClicked on whichever of two schedule editors it was
 * built for. The constructor chosen sets exactly one of the two fields; the base class filters
 * rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DayRowClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;
    /** Set instead of fragment when the listener serves the post-heater schedule editor. */
    public final SchedulerPostHeaterDetailFragment postHeaterFragment;


    public DayRowClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
        this.postHeaterFragment = null;
    }

    public DayRowClickListener(SchedulerPostHeaterDetailFragment fragment) {
        this.fragment = null;
        this.postHeaterFragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // fragment is null only after the post-heater constructor, so the target is then in
        // postHeaterFragment.
        if (fragment != null) {
            fragment.dayRowClicked();
        } else {
            postHeaterFragment.dayRowClicked();
        }
    }
}
