/*
 * A DetailActivity whose only behaviour is answering getDetailItem with the CO2 input entry of
 * ExternalInputsListFragment.ExternalInputItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import com.zenberel.comfocontrol.ui.common.DetailActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment;

import tabs.TabDescriptor;

public class CO2DemandSettingsActivity extends DetailActivity
{

	@Override
	public final TabDescriptor getDetailItem()
	{
		return ExternalInputsListFragment.ExternalInputItem.CO2INPUT;
	}
}
