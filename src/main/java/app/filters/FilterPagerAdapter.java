/*
 * Supplies the filter wizard pages once the filter type is known. The constructor records the
 * selected node's product id as filterSource. It then asks the node's side property for its actual
 * value, passing a CallbackDispatcher that holds this adapter. filterType starts out null, so
 * getCount reports no pages until something sets it. Each page is built from its position, the raw
 * value of filterType and filterSource.
 */
package app.filters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.callback.CallbackDispatcher;
import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.device.NetworkObject;
import app.device.Node;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.dashboard.filters.FilterPageFragment;

import gateway.Gateway;

import java.util.EnumSet;

public final class FilterPagerAdapter extends FragmentPagerAdapter {
	public Node.ProductId filterSource;
	public ConfigurationNode.Side filterType;

	public FilterPagerAdapter(final FragmentManager fragmentManager) {
		super(fragmentManager);
		final Gateway selectedGateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
		if (selectedGateway != null) {
			final VentilationControl ventilationControl = selectedGateway.supportRegistry.selectedNode.getValue().orElse(null);
			if (ventilationControl != null) {
				// If no gateway or node is selected, filterSource stays null and the side property
				// is never read.
				this.filterSource = ventilationControl.getProductId();

				// Only the ACTUAL refresh mode is requested, and the result goes to a
				// CallbackDispatcher created with this adapter, the node and code 1.
				ventilationControl.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CallbackDispatcher(this, ventilationControl, 1));
			}
		}

	}

	@Override
	public Fragment getItem(int position) {
		// filterType must be set here, since rawValue() is called on it. Positions 0 to 5 each map
		// to the page with the same number, and any other position falls back to page 0.
		switch (position) {
			case 0:
				return FilterPageFragment.newInstance(0, filterType.rawValue(), filterSource);
			case 1:
				return FilterPageFragment.newInstance(1, filterType.rawValue(), filterSource);
			case 2:
				return FilterPageFragment.newInstance(2, filterType.rawValue(), filterSource);
			case 3:
				return FilterPageFragment.newInstance(3, filterType.rawValue(), filterSource);
			case 4:
				return FilterPageFragment.newInstance(4, filterType.rawValue(), filterSource);
			case 5:
				return FilterPageFragment.newInstance(5, filterType.rawValue(), filterSource);
		}
		return FilterPageFragment.newInstance(0, filterType.rawValue(), filterSource);
	}

	@Override
	public int getCount() {
		// Six pages exist only after filterType is assigned; while it is null the pager sees zero
		// pages.
		if (filterType != null) {
			return 6;
		}
		return 0;
	}
}
