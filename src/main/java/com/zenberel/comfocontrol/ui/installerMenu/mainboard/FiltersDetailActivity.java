/*
 * Detail activity that identifies itself as the main board's filters item by returning
 * MainBoardItem.FILTERS from getDetailItem.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class FiltersDetailActivity extends DetailActivity {

 public final MainBoardListFragment.MainBoardItem item = MainBoardListFragment.MainBoardItem.FILTERS;

 @Override
 public final TabDescriptor getDetailItem() {
  return this.item;
 }
}
