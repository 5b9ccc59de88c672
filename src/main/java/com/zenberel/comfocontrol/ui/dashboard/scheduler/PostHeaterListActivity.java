/*
 * Supplies DetailActivity with the POSTHEATER scheduler row type as its tab descriptor, which
 * getDetailItem returns to select the shown content.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class PostHeaterListActivity extends DetailActivity
{
    public final SchedulerListFragment.SchedulerRowType listType = SchedulerListFragment.SchedulerRowType.POSTHEATER;

    @Override
    public final TabDescriptor getDetailItem() {
        return listType;
    }
}
