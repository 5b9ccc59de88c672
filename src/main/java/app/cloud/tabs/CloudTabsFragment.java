/*
 * Hosts the cloud section as a tabbed screen by handing the base tab fragment a cloud tab adapter
 * and selecting the cloud top-bar mode. Unit data, connection and unit-change callbacks are
 * received but ignored.
 */
package app.cloud.tabs;

import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.common.TopBarFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import app.callbacks.VentilationControl;

public class CloudTabsFragment extends BaseTabFragment {
    /**
     * One shared instance is created when the class is loaded.
     */
    public static final CloudTabsFragment instance = new CloudTabsFragment();

    @Override
    public final void onUnitDataChanged(VentilationControl unitdata) {
        // Currently do nothing
    }
    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {
        // Currently do nothing
    }
    @Override
    public final void onUnitChanged(Gateway gateway) {
        // Currently do nothing
    }

    @Override
    public final TabPagerAdapter createPagerAdapter() {
        // The child fragment manager nests the tab pages under this fragment, and getContext
        // returns null unless the fragment is attached.
        return new CloudTabsAdapter(getContext(), getChildFragmentManager());
    }

    @Override
    public final TopBarFragment.ParentMode createTopBarAdapter() {
        return TopBarFragment.ParentMode.PARENT_MODE_CLOUD;
    }
}
