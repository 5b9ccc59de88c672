/*
 * Detail screen for the RF pairing configuration entry: it gives DetailActivity the RFPAIRING item
 * of the configuration list as its detail item, held in a field set at construction.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import com.zenberel.comfocontrol.ui.advanced.ConfigurationListFragment;
import com.zenberel.comfocontrol.ui.common.DetailActivity;

import tabs.TabDescriptor;

public class RFPairingDetailActivity extends DetailActivity {

    public final ConfigurationListFragment.ConfigurationItem configurationType = ConfigurationListFragment.ConfigurationItem.RFPAIRING;

    @Override
    public final TabDescriptor getDetailItem() {
        return this.configurationType;
    }
}
