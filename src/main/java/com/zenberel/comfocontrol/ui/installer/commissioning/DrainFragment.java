/*
 * Step where the installer chooses the drain side from a spinner whose entries depend on the
 * device type. On each resume it looks up the gateway and node, rebuilds the labels and the
 * position-to-side map, sets a fresh adapter, subscribes to pickerSideProperty until the next
 * pause, and requests the actual value. commitStep maps the spinner's selected position back to a
 * side and writes it to the node. If no node is found, the spinner gets no adapter and commitStep
 * reports false.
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

import app.milevex.ConfigurationNode;
import app.commissioning.SaveResultCallback;
import app.device.NetworkObject;
import app.util.ResourceResolver;

import device.comfoairflex.MileVexFlexDevice;

import gateway.DispatchConsumer;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;

public class DrainFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {
    public final static int DEFAULT_POSITION = 0;
    /**
     * The labels and the map are filled in the same loop, so spinner position i and map key i name
     * the same side.
     */
    public final ArrayList<String> drainLabels = new ArrayList<>();
    public final HashMap<Integer, ConfigurationNode.PickerSide> drainByPosition = new HashMap<>();
    /**
     * Set on each resume to either the Flex list or the Q list; its order fixes the spinner order.
     */
    public ConfigurationNode.PickerSide[] drainValues;
    public Spinner drainSpinner;

    @Override
    public void onDeviceChanged(@NonNull Gateway gateway) {
    }

    @Override
    public void onStateChanged(@NonNull GatewayConnection.ConnectionState event) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cw_drain, container, false);

        TextView labelView = rootView.findViewById(R.id.cwSubTitle);
        labelView.setText(getString(R.string.CommissioningWizard_drainExplanation).toUpperCase());

        TextView detailsView = rootView.findViewById(R.id.cwDescription);
        detailsView.setText(getString(R.string.CommissioningWizard_drainDetails));

        drainSpinner = rootView.findViewById(R.id.cwDrainSpinner);
        setRightButtonVisible(true);
        return wrapView(rootView);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResume() {
        super.onResume();
        Gateway gateway = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

        if (gateway != null) {
            supportRegistry = gateway.supportRegistry;
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);

            // Without a node the spinner is left without an adapter, and commitStep then reports
            // false.
            if (ventilationControl == null) {
                return;
            }

            // onResume runs on every return to the step, so the labels are cleared to avoid
            // duplicates; the map is overwritten key by key.
            drainLabels.clear();
            // MileVexFlexDevice units use their own side list; all other devices use the Q list.
            if (ventilationControl instanceof MileVexFlexDevice) {
                drainValues = ConfigurationNode.PickerSide.pickerValuesFlex;
            } else {
                drainValues = ConfigurationNode.PickerSide.pickerValuesQ;
            }

            String drainName;
            for (int i = 0; i < drainValues.length; i++) {
                final Message2 description = drainValues[i].description();
                // Each side's description is resolved to a localized string with the current
                // context.
                drainName = ResourceResolver.resolveString(description, getContext());
                drainByPosition.put(i, drainValues[i]);
                drainLabels.add(i, drainName);
            }

            ArrayAdapter adapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_spinner_item,
                    drainLabels);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A new adapter is set on each resume, which puts the spinner back on its first entry.
            drainSpinner.setAdapter(adapter);
            drainSpinner.setOnItemSelectedListener(this);

            // Drain updates arrive on the main thread until the fragment pauses. The refresh
            // below asks for the actual value.
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().value
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .subscribe(new DispatchConsumer(this, 21));

            // Ending the subscription at pause pairs with subscribing again in onResume, so at
            // most one subscription from this fragment is live at a time.
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
        }
    }

    @Override
    public void commitStep(@NonNull WizardStepListener callback) {
        if (ventilationControl != null) {
            // An unselected spinner gives position -1, which is absent from the map, so an empty
            // Optional is pushed and written; the result reaches the wizard wrapped with id 4.
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().value.accept(
                    Optional.ofNullable(drainByPosition.get(drainSpinner.getSelectedItemPosition())));
            ventilationControl.temperatureSettings.getValue().pickerSideProperty.getValue().writeProperty(new SaveResultCallback(callback, 4));
        } else {
            // Without a node nothing is written and the step reports false.
            callback.onStepDone(false);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selections are only logged; the side is read from the spinner at commit time.
        Log.d("Drain", "onItemSelected: " + parent.getItemIdAtPosition(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d("Drain", "onNothingSelected");
    }
}
