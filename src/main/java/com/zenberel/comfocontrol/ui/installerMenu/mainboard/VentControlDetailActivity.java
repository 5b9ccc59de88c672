/*
 * Detail screen that hands its DetailActivity base the VENTCONTROL entry of
 * MainBoardListFragment.MainBoardItem whenever getDetailItem is called.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class VentControlDetailActivity extends DetailActivity {
    public final MainBoardListFragment.MainBoardItem boardType = MainBoardListFragment.MainBoardItem.VENTCONTROL;

    @Override
    public final TabDescriptor getDetailItem() {
        return boardType;
    }
}
