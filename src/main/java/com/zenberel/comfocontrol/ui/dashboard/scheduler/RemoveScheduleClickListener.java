/*
 * Forwards a click on the remove button to removeScheduleClicked on whichever of two schedule
 * editors it was built for. The constructor chosen sets exactly one of the two fields; the
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RemoveScheduleClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;
    /** Set instead of fragment when the listener serves the post-heater schedule editor. */
    public final SchedulerPostHeaterDetailFragment postHeaterFragment;


    public RemoveScheduleClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
        this.postHeaterFragment = null;
    }

    public RemoveScheduleClickListener(SchedulerPostHeaterDetailFragment fragment) {
        this.fragment = null;
        this.postHeaterFragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // A null fragment means the post-heater constructor was used, so postHeaterFragment holds
        // the target.
        if (fragment != null) {
            fragment.removeScheduleClicked();
        } else {
            postHeaterFragment.removeScheduleClicked();
        }
    }
}
