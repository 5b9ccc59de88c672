/*
 * Wizard step where the installer picks a fan preset from a spinner and writes it to the selected
 * node's heatRecoveryTypeProperty. onCreateView builds the spinner labels and a position-to-preset
 * map from FanPreset.commissioningPickerValues. It then looks up the selected gateway and node,
 * subscribes to the property's value stream until the view is destroyed, and asks the device for
 * the actual value. commitStep turns the spinner's current position back into a preset, pushes it
 * into the property and writes it, reporting the result through SaveResultCallback.
 * ventilationControl and supportRegistry are assigned only in onCreateView here, so commitStep
 * depends on that lookup having found a node.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import app.injection.Message2;
import com.zenberel.comfocontrol.model.AppModel;

import app.milevex.ScheduleController;
import app.commissioning.SaveResultCallback;
import app.device.NetworkObject;
import app.util.ResourceResolver;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;

public class CommissioningPresetFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {
    public final static int DEFAULT_POSITION = 0;
    /**
     * Labels and the map are filled in the same loop, so spinner position i and map key i always
     * name the same preset; commitStep relies on this to translate the selection back.
     */
    public final ArrayList<String> presetLabels = new ArrayList<>();
    public final HashMap<Integer, ScheduleController.FanPreset> presetByPosition = new HashMap<>();
    /**
     * The order of this array fixes the order of the spinner entries.
     */
    public ScheduleController.FanPreset[] presetValues;
    public Spinner ventSpinner;

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cw_commissioningpreset, container, false);

        setRightButtonVisible(true);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_commissioningPresetExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);
        detailsView.setText(getString(R.string.CommissioningWizard_commissioningPresetDetails));

        // Clearing first keeps a recreated view from appending a second copy of the labels; the
        // map needs no clearing because each put at the same key overwrites.
        presetLabels.clear();
        presetValues = ScheduleController.FanPreset.commissioningPickerValues;
        String presetName;
        for (int i = 0; i < presetValues.length; i++) {
                final Message2 description = presetValues[i].description();
            // Each preset's description is resolved to a localized string with the current
            // context.
            presetName = ResourceResolver.resolveString(description, getContext());
            presetByPosition.put(i, presetValues[i]);
            presetLabels.add(i, presetName);
        }

        ventSpinner = rootView.findViewById(R.id.cwVentSpinner);
        // The adapter shows presetLabels in array order; with three presets, positions 0, 1 and 2
        // map to the first, second and third entries of commissioningPickerValues.
        ArrayAdapter adapter = new ArrayAdapter<String>(
                getActivity(),
                android.R.layout.simple_spinner_item,
                presetLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ventSpinner.setAdapter(adapter);
        ventSpinner.setOnItemSelectedListener(this);

        // If no gateway is selected, neither supportRegistry nor ventilationControl is assigned
        // here, and commitStep sees whatever those fields already held.
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

        if (gateway != null) {
            supportRegistry = gateway.supportRegistry;
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);

            if (ventilationControl != null) {
                // Each value emitted by the property is handed on the main thread to a
                // DispatchConsumer tagged 20, and the subscription ends when the view is
                // destroyed.
                ventilationControl.temperatureSettings.getValue().heatRecoveryTypeProperty.getValue().value
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .subscribe(new DispatchConsumer(this, 20));
                // The subscription is set up before this read, so a value emitted in reply is
                // observed; no callback is passed for the read itself.
                ventilationControl.temperatureSettings.getValue().heatRecoveryTypeProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
            }
        }
        return wrapView(rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void commitStep(@NonNull WizardStepListener callback) {
        // With no spinner selection, getSelectedItemPosition returns -1, the map has no key -1,
        // and ofNullable yields an empty Optional that is still pushed and written.
        if (ventilationControl != null) {
            ventilationControl.temperatureSettings.getValue().heatRecoveryTypeProperty.getValue().value.accept(
                    Optional.ofNullable(presetByPosition.get(ventSpinner.getSelectedItemPosition())));
            // The write sends the value accepted just above, so the accept must come first; the
            // result reaches the wizard callback wrapped with id 1.
            ventilationControl.temperatureSettings.getValue().heatRecoveryTypeProperty.getValue().writeProperty(new SaveResultCallback(callback, 1));
        } else {
            // Without a node the step reports false and nothing is written.
            callback.onStepDone(false);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections are only logged; the chosen preset is read from the spinner at commit time.
        Log.d("Preset", "onItemSelected: " + parent.getItemIdAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("Preset", "onNothingSelected");
    }
}
