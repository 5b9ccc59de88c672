/*
 * Lets a PIN fragment change the gateway PIN through the setup activity's gateway. A saved
 * configuration returns the user to the gateway management screen. Registration requests are
 * ignored.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import app.callback.CallbackDispatcher;

import gateway.Gateway;

public final class PinChangeCallback implements PinFragment.PinCallback
{
    public final SetupGatewayActivity activity;
    public final PinFragment fragment;

    public PinChangeCallback(SetupGatewayActivity activity, PinFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onConfigSaved(Gateway gatewayModel)
    {
        activity.popToManageGateways();
    }

    @Override
    public final void onPinChangeRequested(int oldPin, int newPin)
    {
        SetupGatewayActivity.LOGGER.debug("Entered pin");

        // The dispatcher is built with this callback, the fragment and the value 8;
        // PinChangeGatewayCallback passes 9 for the same call.
        activity.gateway.changePin(oldPin, newPin, new CallbackDispatcher(this, fragment, 8));
    }

    @Override
    public final void onPinRegistered(int pin)
    {
        // unused here
    }
}
