/*
 * Delivers stream values to the dashboard fragment according to kind. Kind 0 treats the value as
 * cloud availability and passes it to applyCloudState. Any other kind treats it as a connection
 * Boolean and, on false, empties the activity's back stack, which closes popups opened through
 * showPopup.
 */
package app.dashboard.home;

import com.zenberel.comfocontrol.model.Cloud;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final DashboardTabsFragment owner;

    public ResultConsumer(DashboardTabsFragment dashboardTabsFragment, int kind) {
        this.kind = kind;
        owner = dashboardTabsFragment;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        DashboardTabsFragment dashboardTabsFragment = this.owner;
        switch (kind) {
            case 0:
                DashboardTabsFragment.applyCloudState(dashboardTabsFragment, (Cloud.CloudAvailability) value);
                return;
            default: {
                Boolean connected = (Boolean) value;
                // Lost connection: close all popups on top of the dashboard
                if (!connected && !dashboardTabsFragment.isStateSaved()) {
                    // Pops one entry at a time until the count reaches zero.
                    while (dashboardTabsFragment.getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        dashboardTabsFragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
                    }
                }
                return;
            }
        }
    }
}
