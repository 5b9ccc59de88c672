/*
 * Hosts the analog input settings screen as a detail activity, telling the DetailActivity base
 * which external-inputs item to show.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import com.zenberel.comfocontrol.ui.common.DetailActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment;

import tabs.TabDescriptor;

public class AnalogInputSettingsActivity extends DetailActivity {

    @Override
    public final TabDescriptor getDetailItem() {
        return ExternalInputsListFragment.ExternalInputItem.ANALOGINPUT;
    }

}
