/*
 * Detail screen that hands its DetailActivity base the VENTPRESET entry of
 * MainBoardListFragment.MainBoardItem from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class VentPresetDetailActivity extends DetailActivity {
    public final MainBoardListFragment.MainBoardItem boardType = MainBoardListFragment.MainBoardItem.VENTPRESET;

    @Override
    public final TabDescriptor getDetailItem() {
        return boardType;
    }
}
