/*
 * Lets a PIN fragment change the gateway PIN through the setup activity's gateway, while PIN
 * registration is ignored.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import app.callback.CallbackDispatcher;

import gateway.Gateway;

/**
 * Same pin change flow as PinChangeCallback, but a saved config is handed to the activity through
 * onSessionUpdated.
 */
public final class PinChangeGatewayCallback implements PinFragment.PinCallback
{
    public final SetupGatewayActivity activity;
    public final PinFragment fragment;

    public PinChangeGatewayCallback(SetupGatewayActivity activity, PinFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onConfigSaved(Gateway gatewayModel)
    {
        // Passes the saved gateway on instead of leaving the screen, unlike PinChangeCallback.
        activity.onSessionUpdated(gatewayModel);
    }

    @Override
    public final void onPinChangeRequested(int oldPin, int newPin)
    {
        SetupGatewayActivity.LOGGER.debug("Entered pin");

        // Uses the value 9 for the dispatcher, where PinChangeCallback passes 8 for the same
        // change request.
        activity.gateway.changePin(oldPin, newPin, new CallbackDispatcher(this, fragment, 9));
    }

    @Override
    public final void onPinRegistered(int pin)
    {
        // unused here
    }
}
