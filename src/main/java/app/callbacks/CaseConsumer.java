package app.callbacks;

import app.dashboard.home.DashboardTabsFragment;
import app.dashboard.home.HomeTabsAdapter;
import app.device.Node;
import app.injection.LogHelper;

import io.reactivex.functions.Consumer;

/**
 * kind 1 runs once the dashboard was reloaded after the "what's new in cloud" screen asked to go
 * to the cloud: it opens the cloud tab. Every other kind logs each value that passes a stream, at
 * debug level; kind names the stream: 0 zone air qualities, 2 to 5 the Wi-Fi reachability steps,
 * 6 firmware package state, 7 gateway connection state, 8 to 11 ventilation preset ranges.
 */
public final class CaseConsumer implements Consumer<Object> {

	public final int kind;

	public CaseConsumer(int kind) {
		this.kind = kind;
	}

	@Override
	public final void accept(Object value) {
		if (kind == 1) {
			DashboardTabsFragment tabsFragment = DashboardTabsFragment.INSTANCE;
			if (tabsFragment.pagerAdapter instanceof HomeTabsAdapter) {
				int position = ((HomeTabsAdapter) tabsFragment.pagerAdapter).tabs.indexOf(HomeTabsAdapter.TabType.FRAGMENT_CLOUD);
				// Without the cloud tab the dashboard stays where it is.
				if (position >= 0) {
					tabsFragment.selectTab(position);
				}
			}
			return;
		}
		LogHelper.debug(Node.LOGGER, () -> "stream " + kind + ": " + value);
	}
}
