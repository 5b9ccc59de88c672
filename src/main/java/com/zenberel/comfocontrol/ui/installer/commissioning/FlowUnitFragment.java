/*
 * Wizard step where the installer picks the airflow unit from a spinner and writes it to the
 * device's flow unit property. onCreateView builds the display names from FlowUnit.pickerValues.
 * It also fills unitsByPosition so that spinner position i maps to pickerValues[i]. onResume finds
 * the gateway and node and subscribes a DispatchConsumer to the data-list cache relay until PAUSE.
 * commitStep turns the spinner's selected position back into a unit through that map, pushes it
 * into the property's relay and writes it.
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

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.commissioning.SaveResultCallback;
import app.milevex.VentilationConfig;
import app.util.ResourceResolver;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class FlowUnitFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {

  public Spinner unitSpinner;

  public static final int DEFAULT_VALUE = 0;
  /**
   * This is the list the spinner adapter wraps. Its order must match the keys of unitsByPosition.
   */
  public final ArrayList<String> unitNames = new ArrayList<>();
  public VentilationConfig.FlowUnit[] flowUnits;
  /**
   * Keys run from 0 to pickerValues.length - 1, one for each spinner position.
   */
  public final HashMap<Integer, VentilationConfig.FlowUnit> unitsByPosition = new HashMap<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_cw_flowunit, container, false);

    // onCreateView can run again on the same instance, and without the clear every unit name would
    // be appended a second time. unitsByPosition needs no clear, since put replaces the same keys.
    unitNames.clear();
    flowUnits = VentilationConfig.FlowUnit.pickerValues;
    for (int i = 0; i < flowUnits.length; ++i) {
      // The unit's description is turned into display text through ResourceResolver and the
      // current context.
      String name = ResourceResolver.resolveString(flowUnits[i].description(), getContext());
      unitsByPosition.put(i, flowUnits[i]);
      // The list was just cleared, so add(i, name) appends and names[i] belongs to flowUnits[i].
      unitNames.add(i, name);
    }

    setRightButtonVisible(true);

    final TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_flowUnitTitle).toUpperCase());
    final TextView description = (TextView) view.findViewById(R.id.cwDescription);
    description.setText(getString(R.string.CommissioningWizard_flowUnitDetails));

    unitSpinner = view.findViewById(R.id.cwFlowUnitSpinner);
    ArrayAdapter<String> flowUnitAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, unitNames);
    flowUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitSpinner.setAdapter(flowUnitAdapter);
    unitSpinner.setOnItemSelectedListener(this);

    return wrapView(view);
  }

  @SuppressLint("CheckResult")
  @Override
  public void onResume() {
    super.onResume();

    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      if (ventilationControl != null) {
        // A new subscription is made on each resume and ends at PAUSE.
        supportRegistry.sessionHandler.dataListCache.getValue().getRelay()
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.PAUSE))
          .subscribe(new DispatchConsumer(this, 25));
      }
    }
  }

  // Interface OnItemSelectedListener
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A selection is only logged. The unit is read from the spinner when commitStep runs.
    Log.d("FlowUnit", "onItemSelected: " + parent.getItemIdAtPosition(position));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    Log.d("FlowUnit", "onNothingSelected");
  }

  @Override
  public void commitStep(final WizardStepListener callback) {
    if (ventilationControl != null) {
      // With no selection, getSelectedItemPosition gives -1, which has no key. get returns null
      // and ofNullable yields an empty Optional. Position 2, for example, yields pickerValues[2].
      ventilationControl.ventilationStatusSource.getValue().flowUnit.getValue().value.accept(Optional.ofNullable(unitsByPosition.get(unitSpinner.getSelectedItemPosition())));
      ventilationControl.ventilationStatusSource.getValue().flowUnit.getValue().writeProperty(new SaveResultCallback(callback, 6));
    } else {
      // No node was found on the last resume, so nothing is written and the step fails.
      callback.onStepDone(false);
    }
  }

  @Override
  public void onStateChanged(GatewayConnection.ConnectionState newState) {
  }

  @Override
  public void onDeviceChanged(Gateway gatewaySession) {
  }

}
