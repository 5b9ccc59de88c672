/*
 * Detail screen that shows the post heater task by returning the POSTHEATER task type as its
 * detail item.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class PostHeaterTaskActivity extends DetailActivity {

    public final TaskListFragment.TaskType mode = TaskListFragment.TaskType.POSTHEATER;

    @Override
    public final TabDescriptor getDetailItem() {
        return mode;
    }

}
