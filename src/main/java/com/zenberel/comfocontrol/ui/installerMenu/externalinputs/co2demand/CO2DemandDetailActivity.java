/*
 * Builds the CO2 demand detail fragment for one zone: it reads the zone name from the launching
 * intent's "ZONE" extra and hands it to a new fragment.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import com.zenberel.comfocontrol.ui.common.detail.SubDetailActivity;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment;

import app.device.Zone;

public class CO2DemandDetailActivity extends SubDetailActivity {
    @Override
    public final SubDetailFragment createFragment() {
        Zone zone = Zone.valueOf(getIntent().getExtras().getString("ZONE"));
        CO2DemandDetailFragment fragment = new CO2DemandDetailFragment();
        // Set before the fragment is attached, so its title and every lookup in getZoneViewModel
        // use this zone and not the field default of zone1.
        fragment.zone = zone;
        return fragment;
    }
}
