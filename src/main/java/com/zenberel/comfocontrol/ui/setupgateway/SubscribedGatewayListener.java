package com.zenberel.comfocontrol.ui.setupgateway;

/**
 * Holds the setup activity as a fragment listener; it declares no methods itself.
 */
public final class SubscribedGatewayListener implements SubscribedGatewayFragment.Listener
{
    public final SetupGatewayActivity activity;

    public SubscribedGatewayListener(SetupGatewayActivity activity)
    {
        this.activity = activity;
    }
}
