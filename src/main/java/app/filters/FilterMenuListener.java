/*
 * Sends filter-replacement commands to the filter device of the currently selected ventilation
 * node. perform() aborts a replacement, and a click on the done item in the toolbar ends one. Both
 * paths walk the same chain: the activity's app state, then the selected gateway, that gateway's
 * selected node, and finally the node's airQualitySource. Nothing is sent if no gateway or no node
 * is selected. Each command carries a ResponseHandler built from the device and a
 * FragmentCallback, and each of the two commands uses its own pair of numeric codes.
 */
package app.filters;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.action.Action2;
import app.callbacks.VentilationControl;
import app.milevex.FilterDevice;
import app.milevex.ResponseHandler;
import app.listeners.FragmentCallback;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterWizardActivity;

import gateway.Gateway;

public final class FilterMenuListener implements Action2, Toolbar.OnMenuItemClickListener {
	public final FilterWizardActivity activity;

	public FilterMenuListener(FilterWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void perform() {
		// The gateway is read on every call rather than stored, so the one selected at the moment
		// of the action is used.
		final Gateway gateway = activity.getAppState().selectedGatewayRelay.getValue().orElse(null);
		if (gateway != null) {
			final VentilationControl ventilationControl = gateway.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				final FilterDevice filterDevice = ventilationControl.airQualitySource.getValue();
				final FragmentCallback callback = new FragmentCallback(19);
				filterDevice.sendCommand(FilterDevice.FilterCommand.ABORTFILTERREPLACEMENT, new ResponseHandler(filterDevice, callback, 3));
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			// Any other item id skips the switch and still returns true, so every menu click is
			// reported as handled.
			case R.id.menu_done:
				final Gateway gateway = activity.getAppState().selectedGatewayRelay.getValue().orElse(null);
				if (gateway != null) {
					final VentilationControl ventilationControl = gateway.supportRegistry.selectedNode.getValue().orElse(null);
					if (ventilationControl != null) {
						final FilterDevice filterDevice = ventilationControl.airQualitySource.getValue();
						final FragmentCallback callback = new FragmentCallback(18);
						filterDevice.sendCommand(FilterDevice.FilterCommand.ENDFILTERREPLACEMENT, new ResponseHandler(filterDevice, callback, 2));
					}
				}
		}
		return true;
	}
}
