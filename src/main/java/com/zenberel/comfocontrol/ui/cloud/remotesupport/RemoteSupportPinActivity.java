package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.ButterKnife;

import app.callback.CallbackDispatcher;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import gateway.Gateway;

/**
 * Screen for entering the remote support PIN, which is used to fetch a support UUID for the active
 * gateway.
 */
public class RemoteSupportPinActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_level);
        ButterKnife.bind(this);
        PinFragment pinFragment = PinFragment.newInstance(3, 6, false);
        String title = getString(R.string.RemoteSupportResponse_enterPIN);
        String wrongPinMessage = getString(R.string.RemoteSupportResponse_error);
        getString(R.string.RemoteSupportResponse_error);
        pinFragment.title = title;
        pinFragment.subtitle = null;
        pinFragment.wrongPinMessage = wrongPinMessage;
        pinFragment.wrongPinSubtitle = "";
        // Only PIN entry does anything here; the config-save and PIN-change callbacks are empty on
        // this screen.
        pinFragment.listener = new PinFragment.PinCallback() {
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
        };
        // replace() leaves this PIN fragment as the only content of the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, pinFragment).commit();
    }

    /**
     * Nothing to refresh, because all state lives in the PIN fragment.
     */
    @Override
    public final void updateUi() {

    }
}
