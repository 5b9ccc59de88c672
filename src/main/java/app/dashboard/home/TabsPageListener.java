package app.dashboard.home;

import app.cloud.SerialNumberFragment;

/**
 * Holds its owner only. Every serial callback keeps the interface's defaults.
 */
public final class TabsPageListener implements SerialNumberFragment.Listener {
    public final DashboardTabsFragment owner;

    public TabsPageListener(DashboardTabsFragment owner) {
        this.owner = owner;
    }

}
