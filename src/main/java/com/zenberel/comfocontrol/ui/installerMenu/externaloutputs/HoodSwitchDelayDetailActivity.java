/*
 * Detail activity for the hood switch delay item. getDetailItem gives DetailActivity the
 * HOODSWITCHDELAY descriptor, which supplies the screen's fragment, title and row.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class HoodSwitchDelayDetailActivity extends DetailActivity {

    public final ExternalOutputsListFragment.ExternalOutputItem option = ExternalOutputsListFragment.ExternalOutputItem.HOODSWITCHDELAY;

    @Override
    public final TabDescriptor getDetailItem() {
        return option;
    }
}
