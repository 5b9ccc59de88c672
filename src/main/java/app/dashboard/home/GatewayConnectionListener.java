/*
 * Stores a dashboard fragment, a gateway, and host and port strings as a
 * CloudSetupCallbacks.Listener; it declares no methods, so all its state is set once in the
 * constructor.
 */
package app.dashboard.home;

import app.cloud.CloudSetupCallbacks;

import gateway.Gateway;

public final class GatewayConnectionListener implements CloudSetupCallbacks.Listener {
    public final Gateway session;
    public final DashboardTabsFragment owner;
    public final String port;
    public final String host;

    public GatewayConnectionListener(DashboardTabsFragment owner, Gateway session, String host, String port) {
        this.owner = owner;
        this.session = session;
        this.host = host;
        this.port = port;
    }
}
