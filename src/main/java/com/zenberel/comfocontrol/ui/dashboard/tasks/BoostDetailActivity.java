/*
 * Detail screen for the boost task; it reports the BOOST task type as its TabDescriptor.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class BoostDetailActivity extends DetailActivity {
    public final TaskListFragment.TaskType taskMode = TaskListFragment.TaskType.BOOST;

    @Override
    public final TabDescriptor getDetailItem() {
        return taskMode;
    }
}
