/*
 * A detail activity that always presents the ventilation scheduler row type as its detail item.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class VentilationListActivity extends DetailActivity
{
	public final SchedulerListFragment.SchedulerRowType rowType = SchedulerListFragment.SchedulerRowType.VENTILATION;

	@Override
	public TabDescriptor getDetailItem()
	{
		return rowType;
	}
}
