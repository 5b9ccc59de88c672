/*
 * Shows the generic DetailActivity for the TEMPPROFILE configuration entry. The constructor fixes
 * type to that entry, and getDetailItem always hands it to DetailActivity as the TabDescriptor.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class TempProfileDetailActivity extends DetailActivity {
    public final ConfigurationListFragment.ConfigurationItem type;

    public TempProfileDetailActivity() {
        super();
        type = ConfigurationListFragment.ConfigurationItem.TEMPPROFILE;
    }

    @Override
    public final TabDescriptor getDetailItem() {
        return type;
    }
}
