package com.zenberel.comfocontrol.ui.setupgateway;

import app.setup.GatewaySetupCallbacks;

/**
 * Holds the setup activity as a listener of the gateway list and of the gateway search.
 */
public final class SubscribedGatewayListener implements SubscribedGatewayFragment.Listener
{
    public final SetupGatewayActivity activity;

    public SubscribedGatewayListener(SetupGatewayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The search screen's cloud row; nothing in the app sets a gateway up through the cloud from
     * there, so it does nothing.
     */
    public final void cloudSetup()
    {
    }

    /**
     * Opens the location explanation that starts the hotspot connection.
     */
    public final void connectToHotspot()
    {
        GatewaySetupCallbacks callbacks = new GatewaySetupCallbacks(activity, null, 1);
        activity.showFragment(SetupGatewayActivity.Screen.WIFI_ENABLEHOTSPOT, new WifiLocationExplanationFragment(callbacks));
    }
}
