/*
 * Opens the installer PIN screen. On create, it builds a PinFragment with the arguments 3, 4 and
 * true, sets its title, changed message and wrong-PIN message from string resources, and hands it
 * an InstallerPinListener that holds this activity and the fragment. It then puts the fragment
 * into the fragment_content container. onSetupFinished does nothing here.
 */
package com.zenberel.comfocontrol.ui.installerMenu;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;


public class InstallerPinActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_level);
        // Binding happens after setContentView so the views of the inflated layout exist.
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
        pinFragment.listener = new InstallerPinListener(this, pinFragment);

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_content, pinFragment)
                .commit();

    }

    @Override
    public final void onSetupFinished() {
    }

}
