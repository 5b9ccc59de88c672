/*
 * Forwards a click on the start-time row to startTimeLayoutClicked on whichever of two schedule
 * editors it was built for. Exactly one field is set, by the constructor chosen, and the
 * debouncing base class drops rapid repeat clicks before doClick runs.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class StartTimeClickListener extends DebouncingOnClickListener {
    public final SchedulerComfoCoolDetailFragment fragment;
    /** Set instead of fragment when the listener serves the post-heater schedule editor. */
    public final SchedulerPostHeaterDetailFragment postHeaterFragment;


    public StartTimeClickListener(SchedulerComfoCoolDetailFragment fragment) {
        super();

        this.fragment = fragment;
        this.postHeaterFragment = null;
    }

    public StartTimeClickListener(SchedulerPostHeaterDetailFragment fragment) {
        this.fragment = null;
        this.postHeaterFragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        // A null fragment means the post-heater constructor was used, so the call goes to
        // postHeaterFragment.
        if (fragment != null) {
            fragment.startTimeLayoutClicked();
        } else {
            postHeaterFragment.startTimeLayoutClicked();
        }
    }
}
