/*
 * Shows a waiting step of the commissioning wizard. It fills the subtitle and description with
 * upper-cased strings, hides the right button and shows the activity's spinner on each resume.
 * Gateway device and connection changes are ignored, and committing the step reports it done with
 * false.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

public class SaveBasicConfigurationFragment extends BaseCommissioningFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = inflater.inflate(R.layout.fragment_cw_save_basic_configuration, container, false);

        TextView tv = fragmentView.findViewById(R.id.cwSubTitle);
        tv.setText(getString(R.string.CommissioningWizard_saveBasicConfigurationExplanation).toUpperCase());
        tv = fragmentView.findViewById(R.id.cwDescription);
        tv.setText(getString(R.string.CommissioningWizard_saveBasicConfigurationDetails).toUpperCase());

        setupButtons();
        // The override below hides the right button whatever value is passed here.
        setRightButtonVisible(false);

        return super.wrapView(fragmentView);
    }

    @Override
    public final void onResume() {
        // The spinner is requested on every resume, after the base class has resumed, and nothing
        // in this fragment hides it again.
        super.onResume();
        ((CommissioningWizardActivity)getActivity()).showSpinner(getString(R.string._pleaseWait));
    }

    @Override
    public final void onDeviceChanged(Gateway gateway) {
    }

    @Override
    public final void onStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    public final void commitStep(WizardStepListener callback) {
        // The false argument goes straight to the listener, so the step completes at once with no
        // device call.
        callback.onStepDone(false);
    }

    @Override
    public final void setRightButtonVisible(boolean visible) {
        if (rightButton == null) {
            Log.d("CW", "rightButtomButton not found");
            return;
        }
        // The visible argument is never read: when the button exists, it is always set to GONE.
        rightButton.setVisibility(View.GONE);
    }

}
