package com.zenberel.comfocontrol.ui.installerMenu;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;

import app.callbacks.VentilationControl;
import gateway.DispatchCallback;
import gateway.Gateway;

/**
 * Hosts a PinFragment for installer PIN entry. Only the registered-PIN path does any work. Change
 * requests and config saves are ignored.
 */
public class InstallerPinActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_level);
        ButterKnife.bind(this);

        final PinFragment pinFragment = PinFragment.newInstance(3, 4, true);
        String title = getString(R.string.InstallerPin_pinTitle);
        String restoredTitle = getString(R.string.InstallerPin_correctPinTitle);
        String wrongTitle = getString(R.string.InstallerPin_wrongPin);
        getString(R.string.InstallerPin_wrongPin);
        pinFragment.title = title;
        pinFragment.changedMessage = restoredTitle;
        pinFragment.wrongPinMessage = wrongTitle;
        pinFragment.registeringTitle = "";
        pinFragment.listener = new PinFragment.PinCallback() {
            @Override
            public final void onPinChangeRequested(int oldPin, int newPin) {
            }

            @Override
            public final void onPinRegistered(int pin) {
                // Returns silently if no gateway is selected. The fragment then receives no reply.
                Gateway gw=getAppState().selectedGatewayRelay.getValue().orElse(null);
                if (gw == null) { return; }

                VentilationControl ventilationControl = gw.supportRegistry.selectedNode.getValue().orElse(null);
                // Returns silently if the gateway has no ventilation node yet.
                if (ventilationControl == null) { return; }

                // The entered pin goes to setManualTimer. The DispatchCallback keeps the
                // ventilation node and the fragment for handling the reply.
                ventilationControl.setManualTimer(pin, new DispatchCallback(this, 13, ventilationControl, pinFragment));
            }

            @Override
            public final void onConfigSaved(Gateway gateway) {
            }
        };

        // replace leaves this fragment as the only one in fragment_content.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_content, pinFragment)
                .commit();

    }

    @Override
    public final void onSetupFinished() {
    }

}
