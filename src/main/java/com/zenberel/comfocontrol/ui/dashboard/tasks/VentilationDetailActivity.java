/*
 * Detail screen fixed to the VENTILATION task; getDetailItem hands that constant to
 * DetailActivity.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class VentilationDetailActivity extends DetailActivity {
    public final TaskListFragment.TaskType task = TaskListFragment.TaskType.VENTILATION;

    @Override public final TabDescriptor getDetailItem() {
        return task;
    }
}
