/*
 * Supplies the SWITCHDELAY external-input item to the inherited DetailActivity as the tab
 * descriptor returned by getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch;

import com.zenberel.comfocontrol.ui.common.DetailActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.ExternalInputsListFragment;

import tabs.TabDescriptor;

public class SwitchDelayDetailActivity extends DetailActivity {

    public final ExternalInputsListFragment.ExternalInputItem detailItem = ExternalInputsListFragment.ExternalInputItem.SWITCHDELAY;

    @Override
    public final TabDescriptor getDetailItem() {
        return detailItem;
    }
}
