/*
 * Forwards an item chosen in a master list to the matching master/detail container so it can show
 * that item's detail. One class serves six containers. The kind given at construction decides both
 * the container type the held fragment is cast to and the item type the selected object is cast
 * to. Every branch ends in the container's selectItem, so fragment and kind must be passed
 * together consistently.
 */
package app.ui.navigation;

import app.ui.ConnectionState;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.advanced.ConfigurationMasterDetailFragment;
import com.zenberel.comfocontrol.ui.common.masterdetail.BaseMasterDetailContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.scheduler.SchedulerListFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TaskListContainerFragment;
import com.zenberel.comfocontrol.ui.dashboard.tasks.TaskListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsMasterDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.ExternalOutputsContainerFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externaloutputs.ExternalOutputsListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.MainBoardListFragment;
import com.zenberel.comfocontrol.ui.installerMenu.mainboard.MainBoardMasterDetailFragment;

public class MasterDetailItemConsumer implements ConnectionState {
	
	// selects which master/detail container the fragment is
	public final int kind;
	/**
	 * Held as the common base type; each branch narrows it to the concrete container for its kind.
	 */
	public final BaseMasterDetailContainerFragment fragment;
	
	public MasterDetailItemConsumer(BaseMasterDetailContainerFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(Object item)
	{
		// Kind 0 is configuration, 1 scheduler, 2 tasks, 3 external inputs, 4 external outputs,
		// and any other value main board. A fragment or item that does not match the kind makes
		// the cast throw ClassCastException. A null item passes the cast and reaches selectItem as
		// null.
		switch (kind) {
			case 0:
			{
				BaseMasterDetailContainerFragment container = (ConfigurationMasterDetailFragment) fragment;
				ConfigurationListFragment.ConfigurationItem selected = (ConfigurationListFragment.ConfigurationItem) item;
				ConfigurationMasterDetailFragment instance = ConfigurationMasterDetailFragment.instance;
				container.selectItem(selected);
				return;
			}
			case 1:
			{
				BaseMasterDetailContainerFragment container = (SchedulerContainerFragment) fragment;
				// For example, kind 1 with a SchedulerRowType item calls selectItem on the
				// SchedulerContainerFragment.
				SchedulerListFragment.SchedulerRowType selected = (SchedulerListFragment.SchedulerRowType) item;
				SchedulerContainerFragment instance = SchedulerContainerFragment.INSTANCE;
				container.selectItem(selected);
				return;
			}
			case 2:
			{
				BaseMasterDetailContainerFragment container = (TaskListContainerFragment) fragment;
				TaskListFragment.TaskType selected = (TaskListFragment.TaskType) item;
				TaskListContainerFragment instance = TaskListContainerFragment.INSTANCE;
				container.selectItem(selected);
				return;
			}
			case 3:
			{
				BaseMasterDetailContainerFragment container = (ExternalInputsMasterDetailFragment) fragment;
				ExternalInputsListFragment.ExternalInputItem selected = (ExternalInputsListFragment.ExternalInputItem) item;
				ExternalInputsMasterDetailFragment instance = ExternalInputsMasterDetailFragment.instance;
				container.selectItem(selected);
				return;
			}
			case 4:
			{
				BaseMasterDetailContainerFragment container = (ExternalOutputsContainerFragment) fragment;
				ExternalOutputsListFragment.ExternalOutputItem selected = (ExternalOutputsListFragment.ExternalOutputItem) item;
				ExternalOutputsContainerFragment instance = ExternalOutputsContainerFragment.INSTANCE;
				container.selectItem(selected);
				return;
			}
			default:
			{
				// Every unlisted kind lands here, so a wrong kind paired with a fragment that is
				// not a main-board container fails at this cast.
				BaseMasterDetailContainerFragment container = (MainBoardMasterDetailFragment) fragment;
				MainBoardListFragment.MainBoardItem selected = (MainBoardListFragment.MainBoardItem) item;
				MainBoardMasterDetailFragment instance = MainBoardMasterDetailFragment.INSTANCE;
				container.selectItem(selected);
				return;
			}
		}
	}

}
