/*
 * Detail activity whose tab descriptor is always the SEASONDETECT configuration item, held in a
 * final field and returned unchanged.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class SeasonDetectDetailActivity extends DetailActivity {
  public final ConfigurationListFragment.ConfigurationItem configurationType = ConfigurationListFragment.ConfigurationItem.SEASONDETECT;

  @Override
  public final TabDescriptor getDetailItem() {
    return configurationType;
  }
}
