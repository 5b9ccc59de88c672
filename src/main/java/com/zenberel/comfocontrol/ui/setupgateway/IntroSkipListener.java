/*
 * Holds the setup activity for the intro carousel's skip listener; it declares no methods itself.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

public final class IntroSkipListener implements IntroCarouselFragment.OnSkipListener
{
    public final SetupGatewayActivity activity;

    public IntroSkipListener(SetupGatewayActivity activity)
    {
        this.activity = activity;
    }
}
