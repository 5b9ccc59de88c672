/*
 * Wizard step for choosing the unit's language from a spinner backed by languageNames.
 * onCreateView attaches the adapter to that list, which starts empty, and shows the loading view.
 * onResume sends a GETLANGUAGES command whose reply goes through a GatewayCallbackHub to a handler
 * built around this fragment. commitStep writes the selected entry's text to the language
 * provider's unit property.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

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
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.commissioning.SaveResultCallback;
import app.device.NetworkObject;
import app.device2.MileVexUnit;
import app.device2.LanguageUnit;
import gateway.GatewayCallbackHub;
import gateway.GatewayConnection;
import gateway.Gateway;

import java.util.ArrayList;

/**
 * Language step. The language list is requested from the unit on each resume, and only for
 * MileVexUnit devices.
 */
public class LanguageFragment extends BaseCommissioningFragment implements AdapterView.OnItemSelectedListener {

  public Spinner languageSpinner;
  /**
   * The adapter wraps languageNames itself, so entries only appear once that list holds items and
   * the adapter is told of the change.
   */
  public ArrayAdapter<String> languageAdapter;

  public static final int DEFAULT_VALUE = 0;
  public final ArrayList<String> languageNames = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_cw_language, container, false);

    setRightButtonVisible(true);

    final TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_langExplanation).toUpperCase());
    final TextView description = (TextView) view.findViewById(R.id.cwDescription);
    description.setText(getString(R.string.CommissioningWizard_langDetails));

    languageSpinner = view.findViewById(R.id.cwLanguageSpinner);
    languageAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, languageNames);
    languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    languageSpinner.setAdapter(languageAdapter);
    languageSpinner.setOnItemSelectedListener(this);

    // The loading view is shown as soon as the view is built, before any language list has been
    // requested.
    showLoadingView();

    return wrapView(view);
  }

  @Override
  public void onResume() {
    super.onResume();

    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      if (ventilationControl != null) {
        // Only a MileVexUnit has the language provider used here. For any other device no request
        // is sent and the list stays empty.
        if (ventilationControl instanceof MileVexUnit) {
          Log.d("CW", "CWLanguageFragment: set mileVexQ");
          // The language provider exists only on MileVexUnit, which is why the cast is guarded by
          // the instanceof check above.
          NetworkObject languageUnit = ((MileVexUnit) ventilationControl).languageProvider.getValue();
          com.koushikdutta.async.future.f_2 languagesCallback = new com.koushikdutta.async.future.f_2(this, 14);
          // The reply goes to a GatewayCallbackHub built from the language unit and the handler
          // created on the line above.
          languageUnit.sendCommand(LanguageUnit.LanguageType.GETLANGUAGES, new GatewayCallbackHub(languageUnit, languagesCallback, 7));
        }
      }
    }
  }

  // Interface OnItemSelectedListener
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // A selection is only logged. The chosen text is read from the spinner in commitStep.
    Log.d("FlowUnit", "onItemSelected: " + parent.getItemIdAtPosition(position));
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
    Log.d("FlowUnit", "onNothingSelected");
  }

  @Override
  public void commitStep(final WizardStepListener callback) {
    // The field is copied to a local before the null check, and again after the write.
    View loadingView = this.loadingView;
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
    // All four conditions must hold. An empty spinner gives a null selected item, so if no
    // languages arrived, or the device is not a MileVexUnit, the step fails without writing.
    if (ventilationControl != null && languageSpinner != null && languageSpinner.getSelectedItem() != null && ventilationControl instanceof MileVexUnit) {
      ((MileVexUnit) ventilationControl).languageProvider.getValue().unitProvider.getValue().value.accept(Optional.of(languageSpinner.getSelectedItem().toString()));
      ((MileVexUnit) ventilationControl).languageProvider.getValue().unitProvider.getValue().writeProperty(new SaveResultCallback(callback, 7));
    } else
        callback.onStepDone(false);

    // The loading view is hidden again once the write has been issued or failure reported, in the
    // same call that showed it.
    loadingView = this.loadingView;
    if (loadingView != null) {
      loadingView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onStateChanged(GatewayConnection.ConnectionState newState) {
  }

  @Override
  public void onDeviceChanged(Gateway gatewaySession) {
  }
}
