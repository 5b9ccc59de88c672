/*
 * Same shape as GatewayConnectionListener: a CloudSetupCallbacks.Listener that stores the owner
 * fragment, a gateway, and host and port strings set once at construction.
 */
package app.dashboard.home;

import app.cloud.CloudSetupCallbacks;

import gateway.Gateway;

public final class GatewayReconnectListener implements CloudSetupCallbacks.Listener {
    public final String port;
    public final DashboardTabsFragment owner;

    public final Gateway session;

    public final String host;

    public GatewayReconnectListener(DashboardTabsFragment owner, Gateway session, String host, String port) {
        this.owner = owner;
        this.session = session;
        this.host = host;
        this.port = port;
    }
}
