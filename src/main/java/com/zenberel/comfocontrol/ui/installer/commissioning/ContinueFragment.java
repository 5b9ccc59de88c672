/*
 * Yes/no step asking the installer whether to continue the wizard. Each answer is a tappable row
 * with a checkbox: tapping the yes row checks its box and calls the activity's goRight, and
 * tapping the no row calls cancel. The right button is always hidden because the rows drive
 * navigation, and commitStep always reports false.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

public class ContinueFragment extends BaseCommissioningFragment {

    /**
     * The checkboxes only mirror the last tapped row; the decision itself goes straight to the
     * activity.
     */
    public CheckBox yesCheckBox;
    public CheckBox noCheckBox;
    public RelativeLayout yesLayout;
    public RelativeLayout noLayout;

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cw_continue, container, false);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_continueExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);
        detailsView.setText(getString(R.string.CommissioningWizard_continueDetails));

        // The override below ignores its argument and always hides the button.
        setRightButtonVisible(false);

        yesLayout = rootView.findViewById(R.id.yesLayout);
        noLayout = rootView.findViewById(R.id.noLayout);

        yesCheckBox = rootView.findViewById(R.id.yesCheckBox);
        noCheckBox = rootView.findViewById(R.id.noCheckBox);

        // The cast requires the host activity to be a CommissioningWizardActivity; any other host
        // throws ClassCastException on tap.
        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesCheckBox.setChecked(true);
                noCheckBox.setChecked(false);
                ((CommissioningWizardActivity) getActivity()).goRight(yesLayout);
            }
        });

        // The no row cancels the wizard; both handlers pass yesLayout as the view argument.
        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yesCheckBox.setChecked(false);
                noCheckBox.setChecked(true);
                ((CommissioningWizardActivity) getActivity()).cancel(yesLayout);
            }
        });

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
        // Always reports false; the yes row advances through goRight instead.
        callback.onStepDone(false);
    }
}
