/*
 * Detail screen whose getDetailItem always returns the COMFOCOOL task type, held in a final field,
 * as its tab descriptor.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import com.zenberel.comfocontrol.ui.common.DetailActivity;
import tabs.TabDescriptor;

/** {@link DetailActivity} for the represented {@link TaskListFragment.TaskType}. */
public class ComfoCoolDetailActivity extends DetailActivity
{
    public final TaskListFragment.TaskType listType = TaskListFragment.TaskType.COMFOCOOL;

    @Override
    public final TabDescriptor getDetailItem()
    {
        return listType;
    }
}
