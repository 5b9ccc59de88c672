/*
 * Sends the PIN entered in PinFragment to the selected gateway's selected unit via setManualTimer;
 * DispatchCallback kind 13 then finishes the activity with RESULT_OK or calls onWrongPin.
 */
package com.zenberel.comfocontrol.ui.installerMenu;

import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import app.callbacks.VentilationControl;
import gateway.DispatchCallback;
import gateway.Gateway;

/**
 * PIN callback of the installer PIN screen. Only the registered-PIN path does any work. Change
 * requests and config saves are ignored.
 */
public final class InstallerPinListener implements PinFragment.PinCallback {
    public final InstallerPinActivity activity;
    public final PinFragment pinFragment;

    public InstallerPinListener(InstallerPinActivity activity, PinFragment pinFragment) {
        this.activity = activity;
        this.pinFragment = pinFragment;
    }

    @Override
    public final void onPinChangeRequested(int oldPin, int newPin) {
    }

    @Override
    public final void onPinRegistered(int pin) {
        Gateway gw=activity.getAppState().selectedGatewayRelay.getValue().orElse(null);
        // With no gateway or no unit selected, the PIN is dropped and the screen gets no reply.
        if (gw == null) { return; }

        VentilationControl ventilationControl = gw.supportRegistry.selectedNode.getValue().orElse(null);
        if (ventilationControl == null) { return; }

        // The PIN counts as accepted only if the write succeeds and boostActive reads true
        // afterwards.
        ventilationControl.setManualTimer(pin, new DispatchCallback(this, 13, ventilationControl, pinFragment));
    }

    @Override
    public final void onConfigSaved(Gateway gateway) {
    }
}
