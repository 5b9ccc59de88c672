/*
 * Consumes values from reactive streams and, depending on kind, logs them or switches the
 * dashboard tab. Kind 0 passes a Co2QualitySupplier to LogHelper.debug so the message is built
 * through the supplier. Kinds 2 to 5 write Wi-Fi reachability states under one log tag with a
 * label per stage, and kind 7 logs the gateway session state. Kind 1 moves
 * DashboardTabsFragment.INSTANCE to the cloud tab.
 */
package app.callbacks;

import android.util.Log;

import app.dashboard.home.DashboardTabsFragment;
import app.dashboard.home.HomeTabsAdapter;
import app.device.Node;
import app.injection.LogHelper;
import app.ui.BaseVentilationFragment;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupUpdateFragment;
import com.zenberel.comfocontrol.ui.common.BaseTabFragment;
import com.zenberel.comfocontrol.ui.common.TabPagerAdapter;
import com.zenberel.comfocontrol.ui.installer.commissioning.VentPresetsFragment;
import gateway.GatewayConnection;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import org.javatuples.Pair;
import org.slf4j.Logger;

public final class TaskStateSubscriber implements Consumer {
    /**
     * Fixed per subscriber. accept() casts each value to the type its kind expects, so a stream of
     * another type throws ClassCastException.
     */
    public final int kind;

    public TaskStateSubscriber(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object value) {
        // Tab chosen by kind 1; it stays 0, the first tab, unless the cloud tab is found.
        int tabIndex = 0;
        switch (this.kind) {
            case 0:
                VentilationControl.AirQuality quality = (VentilationControl.AirQuality) value;
                LogHelper.debug(Node.LOGGER, new Co2QualitySupplier(quality, 0));
                return;
            case 1:
                Boolean launchConnect = (Boolean) value;
                BaseTabFragment fragment = DashboardTabsFragment.INSTANCE;
                TabPagerAdapter pagerAdapter = fragment.pagerAdapter;
                // Selecting a tab needs the pager adapter, so an emission that arrives before the
                // adapter exists is dropped.
                if (pagerAdapter != null) {
                    // The cast assumes the dashboard pager is always built with a HomeTabsAdapter.
                    HomeTabsAdapter tabsAdapter = (HomeTabsAdapter) pagerAdapter;
                    HomeTabsAdapter.TabType cloudTab = HomeTabsAdapter.TabType.FRAGMENT_CLOUD;
                    // Falls back to the first tab when the cloud tab is not listed
                    int position = 0;
                    // Linear search by identity (==) over the adapter's tab list. For example,
                    // with the cloud tab third in the list the loop stops at position 2 and that
                    // tab is selected.
                    while (true) {
                        ArrayList tabs = tabsAdapter.tabs;
                        if (position >= tabs.size()) {
                            break;
                        }
                        if (tabs.get(position) == cloudTab) {
                            tabIndex = position;
                            break;
                        }
                        position++;
                    }
                    fragment.selectTab(tabIndex);
                    return;
                }

                return;
            case 2:
                Boolean rawConnected = (Boolean) value;

                // Kinds 2 to 5 log the same flag at successive stages under the WifiReachability
                // tag, so the label is what tells the stages apart.
                Log.d("WifiReachability", "Wifi connected (raw): " + rawConnected);
                return;
            case 3:
                Boolean debouncedConnected = (Boolean) value;

                Log.d("WifiReachability", "Wifi connected (debounced): " + debouncedConnected);
                return;
            case 4:
                Boolean delayedConnected = (Boolean) value;

                Log.d("WifiReachability", "Wifi connected (delayed): " + delayedConnected);
                return;
            case 5:
                Boolean distinctConnected = (Boolean) value;

                Log.d("WifiReachability", "Wifi connected (distinct): " + distinctConnected);
                return;
            case 6:
                BootloaderSwVersion.State state = (BootloaderSwVersion.State) value;

                Logger fupLogger = FupUpdateFragment.LOG;
                BootloaderSwVersion.State notDownloaded = BootloaderSwVersion.State.NOTDOWNLOADED;

                return;
            case 7:
                GatewayConnection.ConnectionState sessionState = (GatewayConnection.ConnectionState) value;

                int tagKey = BaseVentilationFragment.TAG_KEY;
                // Uses the noveogroup Log rather than the android.util.Log used by the Wi-Fi
                // kinds.
                com.noveogroup.android.log.Log.d("Session status: " + sessionState);
                return;
            case 8: {
                Pair pair = (Pair) value;
                int step = VentPresetsFragment.UNUSED_DEFAULT;
                return;
            }
            case 9: {
                Pair pair = (Pair) value;
                int step = VentPresetsFragment.UNUSED_DEFAULT;
                return;
            }
            case 10: {
                Pair pair = (Pair) value;
                int step = VentPresetsFragment.UNUSED_DEFAULT;
                return;
            }
            default: {
                Pair pair = (Pair) value;
                int step = VentPresetsFragment.UNUSED_DEFAULT;
                return;
            }
        }
    }
}
