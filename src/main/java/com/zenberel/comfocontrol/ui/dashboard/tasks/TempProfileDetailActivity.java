/*
 * Detail screen fixed to the TEMPPROFILE task; getDetailItem hands that constant to
 * DetailActivity.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class TempProfileDetailActivity extends DetailActivity {
    public final TaskListFragment.TaskType task = TaskListFragment.TaskType.TEMPPROFILE;

    @Override public final TabDescriptor getDetailItem() {
        return task;
    }
}
