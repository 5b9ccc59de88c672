/*
 * Receives the outcome of reading one CO2 sensor setting and puts the value into a control of the
 * details fragment, or opens an error alert when the read failed. The constructor's mode picks the
 * setting: mode 0 goes to the LED picker and any other value to the UI lock switch. Neither branch
 * gets the value through the callback; both read it from the device model's current state.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import app.protocol2.Callback;

import app.co2.model.Co2Hmi;
import app.co2.model.Co2Settings;

import app.co2sensor.Co2SensorDevice;

import app.dialog.DialogManager;

import app.injection.Message2;

import app.status.CallbackDispatcher;

/**
 * Applies a read CO2 sensor setting to the details screen: the LED mode (mode 0) or the UI lock, or shows an error.
 */
public final class NodeZoneDetailsCallback implements Callback
{
    public final int mode;
    public final NodeZoneDetailsCO2SensorFragment detailsFragment;
    public final Co2SensorDevice model;

    @Override
    public final void onResult(boolean success) {
        int mode = this.mode;
        Co2SensorDevice model = this.model;
        NodeZoneDetailsCO2SensorFragment detailsFragment = this.detailsFragment;
        switch (mode) {
            case 0:
                if (success) {
                    Co2Hmi.LedMode defaultMode = Co2Hmi.LedMode.OFF;
                    // An absent LED mode falls back to OFF, so the picker still gets a position to
                    // show.
                    Co2Hmi.LedMode ledMode = (Co2Hmi.LedMode) model.hmi.getValue().ledModes.getValue().value.getValue().orElse(defaultMode);
                    int index = 0;

                    // Linear search of pickerValues for the current mode; index stays 0 when the
                    // mode is not listed, so an unlisted mode selects the first picker entry.
                    for (int i = 0; ; i++) {
                        Co2Hmi.LedMode[] modes = Co2Hmi.LedMode.pickerValues;
                        if (i >= modes.length) {
                            break;
                        }

                        if (modes[i] == ledMode) {
                            index = i;
                            break;
                        }
                    }

                    detailsFragment.ledModePicker.setValue(index);
                    return;
                } else {
                    // A failed read leaves the picker unchanged and only shows the alert.
                    DialogManager dialogManagerTemp = DialogManager.instance;
                    CallbackDispatcher lambda = new CallbackDispatcher(29);
                    dialogManagerTemp.showErrorAlert(new Message2("NodeZoneDetails.errorMessageGet"), lambda);
                    return;
                }
            default:
                if (success) {
                    // nodeState is cast to Co2Settings, so this branch needs the device state to
                    // be of that type; an unset lock value counts as false (unlocked).
                    Boolean uiLockSetting = (Boolean) ((Co2Settings) model.nodeState.getValue()).settings.getValue().value.getValue().orElse(Boolean.FALSE);
                    detailsFragment.uiLockSwitch.setChecked(uiLockSetting);
                } else {
                    // The error alert is the same one as in the LED branch.
                    DialogManager dialogManagerTemp = DialogManager.instance;
                    CallbackDispatcher lambda = new CallbackDispatcher(29);
                    dialogManagerTemp.showErrorAlert(new Message2("NodeZoneDetails.errorMessageGet"), lambda);
                }
                return;
        }
    }

    public NodeZoneDetailsCallback(NodeZoneDetailsCO2SensorFragment detailsfragment, Co2SensorDevice co2sensordevice, int i)
    {
        super();
        mode = i;
        detailsFragment = detailsfragment;
        model = co2sensordevice;
    }
}
