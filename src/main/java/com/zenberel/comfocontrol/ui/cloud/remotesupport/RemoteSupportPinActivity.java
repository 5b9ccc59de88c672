/*
 * Shows a PinFragment so the user can enter a remote support PIN, and hands the result to a
 * RemoteSupportPinListener that holds this activity and the fragment.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.BaseActivity;
import com.zenberel.comfocontrol.ui.setupgateway.PinFragment;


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
        // The fragment is configured through its public fields before the transaction commits, so
        // its texts are set before it is shown.
        pinFragment.title = title;
        pinFragment.changedMessage = null;
        pinFragment.wrongPinMessage = wrongPinMessage;
        pinFragment.registeringTitle = "";
        // The listener receives both the activity and the fragment so it can act on either when a
        // PIN is entered.
        pinFragment.listener = new RemoteSupportPinListener(this, pinFragment);
        // Replace swaps out whatever already sits in fragment_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, pinFragment).commit();
    }

    public final void updateUi() {

    }
}
