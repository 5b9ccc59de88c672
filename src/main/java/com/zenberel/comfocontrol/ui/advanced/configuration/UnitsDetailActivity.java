/*
 * Detail activity for the UNITS configuration item: getDetailItem always returns that fixed item,
 * which the declared return type shows is a TabDescriptor.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class UnitsDetailActivity extends DetailActivity
{
    public final ConfigurationListFragment.ConfigurationItem detailItem = ConfigurationListFragment.ConfigurationItem.UNITS;

    @Override
    public final TabDescriptor getDetailItem() {
        return detailItem;
    }

}
