/*
 * Ties a DetailActivity to the UNBALANCE entry of MainBoardItem and hands it back as its
 * TabDescriptor from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class UnbalanceDetailActivity extends DetailActivity {
    public final MainBoardListFragment.MainBoardItem type = MainBoardListFragment.MainBoardItem.UNBALANCE;

    @Override
    public final TabDescriptor getDetailItem() {
        return type;
    }
}
