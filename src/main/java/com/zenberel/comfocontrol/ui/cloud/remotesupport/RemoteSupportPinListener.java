package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.annotation.SuppressLint;

import app.callback.CallbackDispatcher;

import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import gateway.Gateway;

/**
 * PIN callback of the remote support PIN screen. Only PIN entry does anything here; the
 * config-save and PIN-change callbacks are empty on this screen.
 */
public final class RemoteSupportPinListener implements PinFragment.PinCallback {
    public final RemoteSupportPinActivity activity;
    public final PinFragment pinFragment;

    public RemoteSupportPinListener(RemoteSupportPinActivity activity, PinFragment pinFragment) {
        this.activity = activity;
        this.pinFragment = pinFragment;
    }

    @Override
    @SuppressLint("CheckResult")
    public void onPinRegistered(int pin) {
        AppModel.instance.fetchSupportUuid(pin, new CallbackDispatcher(this, pinFragment, 0));
    }

    @Override
    public void onConfigSaved(Gateway gateway) {

    }

    @Override
    public void onPinChangeRequested(int oldPin, int newPin) {

    }
}
