package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

/**
 * Detail screen for the boost task; its TaskMode value serves as the TabDescriptor.
 */
public class BoostDetailActivity extends DetailActivity {
    public final TaskListFragment.TaskMode taskMode = TaskListFragment.TaskMode.BOOST;

    @Override
    public final TabDescriptor getDetailItem() {
        return taskMode;
    }
}
