/*
 * Waiting screen that shows a saving-settings title and takes no input. The right button is always
 * hidden, so this step offers no forward button of its own, and commitStep always reports false
 * without touching the device.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

public class MediumFlowWaitFragment extends BaseCommissioningFragment {

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cw_mediumflowwait, container, false);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_savingSettingsExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);

        setRightButtonVisible(false);
        return wrapView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setRightButtonVisible(boolean hide) {
        if (rightButton == null) {
            Log.d("CW", "rightButtomButton not found");
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void commitStep(@NonNull WizardStepListener callback) {
        // Always reports false; nothing is saved from this step.
        callback.onStepDone(false);
    }
}
