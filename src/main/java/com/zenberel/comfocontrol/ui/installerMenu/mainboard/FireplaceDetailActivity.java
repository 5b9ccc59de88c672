/*
 * Ties a DetailActivity to the FIREPLACE entry of MainBoardItem and hands that entry back as its
 * TabDescriptor from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class FireplaceDetailActivity extends DetailActivity {
    public final MainBoardListFragment.MainBoardItem type = MainBoardListFragment.MainBoardItem.FIREPLACE;

    @Override
    public final TabDescriptor getDetailItem() {
        return type;
    }
}
