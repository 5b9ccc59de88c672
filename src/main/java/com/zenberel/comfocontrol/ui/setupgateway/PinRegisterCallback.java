/*
 * Lets a PIN fragment register this app on the gateway with the entered PIN. Change requests and
 * saved configurations are ignored.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import app.callback.CallbackDispatcher;

import gateway.Gateway;

import app.ui.PickerDialogs;

public final class PinRegisterCallback implements PinFragment.PinCallback
{
    public final SetupGatewayActivity activity;
    public final PinFragment fragment;

    public PinRegisterCallback(SetupGatewayActivity activity, PinFragment fragment)
    {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void onConfigSaved(Gateway gatewayModel)
    {
        // unused here
    }

    @Override
    public final void onPinChangeRequested(int oldPin, int newPin)
    {
        // unused here
    }

    @Override
    public final void onPinRegistered(int pin)
    {
        SetupGatewayActivity.LOGGER.debug("Entered pin");

        // The app is registered under the name from PickerDialogs.getDeviceName. The dispatcher is
        // built with this callback, the fragment and the value 7.
        activity.gateway.registerApp(pin, PickerDialogs.getDeviceName(), new CallbackDispatcher(this, fragment, 7));
    }
}
