/*
 * Holds the setup activity for the system choice listener; it declares no methods of its own.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

public final class ChooseSystemListener implements ChooseSystemFragment.ChoiceListener
{
    public final SetupGatewayActivity activity;

    public ChooseSystemListener(SetupGatewayActivity activity)
    {
        this.activity = activity;
    }
}
