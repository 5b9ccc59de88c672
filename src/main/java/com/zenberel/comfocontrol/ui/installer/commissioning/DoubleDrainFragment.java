/*
 * Confirmation step that sets the double-drain side with no choice offered to the installer.
 * onResume looks up the gateway and node and asks the device for its actual side. commitStep reads
 * that side, takes the opposite picker side, and writes it to pickerSideProperty. The hidden right
 * button is still used: the confirm button clicks it, so the wizard's normal advance path runs.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.milevex.ConfigurationNode;
import app.commissioning.SaveResultCallback;
import app.device.NetworkObject;

import gateway.Gateway;
import gateway.GatewayConnection;

import java.util.EnumSet;

public class DoubleDrainFragment extends BaseCommissioningFragment {
    public final static int DEFAULT_POSITION = 0;

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cw_double_drain, container, false);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_doubleDrainExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);
        detailsView.setText(getString(R.string.CommissioningWizard_doubleDrainDetails));

        Button confirmButton = rootView.findViewById(R.id.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callOnClick runs the right button's listener even though the button is GONE;
                // nothing happens while it is disabled.
                if (rightButton.isEnabled()) {
                    rightButton.callOnClick();
                }
            }
        });

        // The override below ignores its argument and always hides the button.
        setRightButtonVisible(false);
        return wrapView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
        if (gateway != null) {
            supportRegistry = gateway.supportRegistry;
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
            if (ventilationControl != null) {
                // There is no subscription here; commitStep reads the property's current value, so
                // it sees the device's side only if this read has answered by then.
                ventilationControl.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
            }
        }
    }

    @Override
    public void setRightButtonVisible(boolean hide) {
        // The argument is ignored: the button is always set to GONE, and a missing button is only
        // logged.
        if (rightButton == null) {
            Log.d("CW", "rightButtomButton not found");
        } else {
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void commitStep(@NonNull WizardStepListener callback) {
        // Stays empty when there is no node, the side has no value yet, or the side is neither
        // LEFT nor RIGHT.
        Optional<ConfigurationNode.PickerSide> doubleDrainSide = Optional.empty();

        if (ventilationControl != null) {
            ConfigurationNode.Side side = ventilationControl.temperatureSettings.getValue().sideProperty.getValue().value.getValue().orElse(null);
            if (side != null) {
                // the drain is placed on the side opposite to the double drain
                switch (side) {
                    case LEFT:
                        // For example, a LEFT side gives a RIGHT picker side.
                        doubleDrainSide = Optional.of(ConfigurationNode.PickerSide.RIGHT);
                        break;
                    case RIGHT:
                        doubleDrainSide = Optional.of(ConfigurationNode.PickerSide.LEFT);
                        break;
                    default:
                        doubleDrainSide = Optional.empty();
                        break;
                }
            }
        }

        // The property is written only when a side was resolved; the result reaches the wizard
        // wrapped with id 3, and every other case reports false.
        if (ventilationControl != null && doubleDrainSide.isPresent()) {
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().value.accept(doubleDrainSide);
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().writeProperty(new SaveResultCallback(callback, 3));
        } else {
            callback.onStepDone(false);
        }
    }
}
