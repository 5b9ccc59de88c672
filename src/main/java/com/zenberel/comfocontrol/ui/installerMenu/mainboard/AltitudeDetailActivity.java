/*
 * Detail activity that identifies itself as the main board's altitude item by returning
 * MainBoardItem.ALTITUDE from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class AltitudeDetailActivity extends DetailActivity {

 public final MainBoardListFragment.MainBoardItem item = MainBoardListFragment.MainBoardItem.ALTITUDE;

 @Override
 public final TabDescriptor getDetailItem() {
  return this.item;
 }
}
