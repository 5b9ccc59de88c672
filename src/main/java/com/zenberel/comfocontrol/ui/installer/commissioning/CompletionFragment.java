package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

/**
 * Step FINISHED: the commissioning is done. Next finishes the wizard on the unit, after which the
 * app leaves the wizard state and the activity closes.
 */
public class CompletionFragment extends BaseCommissioningFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cw_finished, container, false);

        TextView subTitle = view.findViewById(R.id.cwSubTitle);
        subTitle.setText(getString(R.string.CommissioningWizard_finishedExplanation).toUpperCase());
        TextView description = view.findViewById(R.id.cwDescription);
        description.setText(getString(R.string.CommissioningWizard_finishedDetails));

        setRightButtonVisible(true);
        hideLeftButton();

        return wrapView(view);
    }

    @Override
    public void onDeviceChanged(Gateway gateway) {
    }

    @Override
    public void onStateChanged(GatewayConnection.ConnectionState state) {
    }
}
