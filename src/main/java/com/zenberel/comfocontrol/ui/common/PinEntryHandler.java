/*
 * Receives PinFragment's callbacks for the forced pin change started from TopBarFragment. A change
 * request shows the hidden action bar again and passes the old and new pin to the gateway's
 * changePin. That call gets a CallbackAdapter built from this handler, the fragment, the gateway
 * and the toggle callback. A saved configuration is passed on to the activity's onSessionUpdated.
 * Registering a pin does nothing here.
 */
package com.zenberel.comfocontrol.ui.common;

import app.firmwareupdate.CallbackAdapter;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import gateway.Gateway;

public final class PinEntryHandler implements PinFragment.PinCallback {

        public final BaseActivity activity;
        public final Gateway session;
        public final PinFragment pinFragment;
        public final TopBarFragment.OnToggleListener callback;

        @Override
        public void onPinRegistered(int pin) {

        }

        @Override
        public void onPinChangeRequested(int oldPin, int newPin) {
            BaseActivity.LOG.debug("Entered pin");
            activity.getSupportActionBar().show();
            session.changePin(oldPin, newPin, new CallbackAdapter(this, pinFragment, session, callback));
        }

        @Override
        public void onConfigSaved(Gateway gateway) {

            activity.onSessionUpdated(gateway);
        }

        public PinEntryHandler(BaseActivity activity, Gateway gateway, PinFragment pinFragment,
                TopBarToggleAdapter callback) {
            this.activity = activity;
            this.session = gateway;
            this.pinFragment = pinFragment;
            this.callback = callback;
        }
    }
