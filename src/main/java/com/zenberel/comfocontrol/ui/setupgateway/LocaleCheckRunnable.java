/*
 * Runs at most once per pending config subscription on the setup activity. The first run picks the
 * next screen from the device's primary locale, then disposes and clears configDisposable so later
 * runs do nothing.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import com.zenberel.comfocontrol.model.AppModel;

import gateway.Gateway;

public final class LocaleCheckRunnable implements Runnable {

    public final SetupGatewayActivity activity;
    public final Gateway gateway;

    @Override
    public final void run() {
        if (activity.configDisposable != null) {
            // A primary-locale country of "GB" forces a PIN change, saved on the gateway before
            // the PIN screen appears; any other country goes straight to editing.
            if ("GB".equals(activity.getResources().getConfiguration().getLocales().get(0)
                    .getCountry())) {
                gateway.changePinRequired = true;
                AppModel.instance.saveGateways();
                final PinFragment fragment = PinFragment.newInstance(1, 4, false);
                fragment.listener = new PinChangeGatewayCallback(activity, fragment);
                activity.showFragment(SetupGatewayActivity.Screen.FORCE_CHANGE_PIN, fragment);
            } else {
                activity.showEditGateway();
            }

            activity.configDisposable.dispose();
            activity.configDisposable = null;
        }
    }

    public LocaleCheckRunnable(final SetupGatewayActivity activity, final Gateway gateway) {
        this.activity = activity;
        this.gateway = gateway;
    }
}
