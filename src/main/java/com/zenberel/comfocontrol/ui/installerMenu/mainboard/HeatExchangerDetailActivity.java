/*
 * Ties a DetailActivity to the HEATEXCHANGERTYPE entry of MainBoardItem and hands it back as its
 * TabDescriptor from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class HeatExchangerDetailActivity extends DetailActivity {
    public final MainBoardListFragment.MainBoardItem type = MainBoardListFragment.MainBoardItem.HEATEXCHANGERTYPE;

    @Override
    public final TabDescriptor getDetailItem() {
        return type;
    }
}
