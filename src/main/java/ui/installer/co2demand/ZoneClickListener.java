/*
 * Opens the detail screen for one of eight zones when its view is clicked. Type 0 maps to zone1
 * and so on up to type 6 for zone7. Type 7 and any other value, negatives included, map to zone8.
 */
package ui.installer.co2demand;

import android.view.View;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandSettingsFragment;

import app.device.Zone;

public final class ZoneClickListener implements View.OnClickListener {
	public final int type;
	public final CO2DemandSettingsFragment fragment;

	@Override
	public final void onClick(View view) {
		// openZoneDetail is static, so the fragment field plays no part in a click.
		switch (type) {
		case 0:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone1);
			return;
		case 1:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone2);
			return;
		case 2:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone3);
			return;
		case 3:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone4);
			return;
		case 4:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone5);
			return;
		case 5:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone6);
			return;
		case 6:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone7);
			return;
		default:
			CO2DemandSettingsFragment.openZoneDetail(Zone.zone8);
			return;
		}
	}

	public ZoneClickListener(CO2DemandSettingsFragment fragment, int type) {
		this.type = type;
		this.fragment = fragment;
	}
}
