/*
 * Handles the boolean result of an operation for CO2DemandDetailFragment, and the type fixed at
 * construction picks the reaction.
 */
package ui.installer.co2demand;

import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandDetailFragment;

import app.protocol2.Callback;

public final class CO2DemandToggleListener implements Callback {
	public final int type;
	public final CO2DemandDetailFragment fragment;

	@Override
	public final void onResult(boolean state) {
		// Type 0 refreshes the node list only on success. Types 1 through 5 and any other type all
		// call reportUpdateFailed only on failure, so they behave alike.
		switch (type) {
		case 0:
			if (state) {
				fragment.refreshNodeList();
			}
			return;
		case 1:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		case 2:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		case 3:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		case 4:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		case 5:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		default:
			if (!state) {
				fragment.reportUpdateFailed();
			}
			return;
		}
	}

	public CO2DemandToggleListener(CO2DemandDetailFragment fragment, int type) {
        this.type = type;
		this.fragment = fragment;
	}
}
