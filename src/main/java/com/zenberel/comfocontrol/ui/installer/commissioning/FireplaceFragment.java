/*
 * Wizard step that asks whether a fireplace is present and stores the answer in the wizard-state
 * property of the selected device's temperature settings. onCreateView fills the texts and turns
 * the yes and no rows into a pair: tapping either row checks its box and clears the other.
 * onResume finds the selected gateway and node, subscribes a DispatchConsumer to the property's
 * value relay until PAUSE, and then requests the actual value. commitStep relies on
 * ventilationControl having been set by onResume; it reads the yes box, pushes the value into the
 * same relay and writes the property.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.callbacks.VentilationControl;
import app.commissioning.SaveResultCallback;
import app.device.NetworkObject;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class FireplaceFragment extends BaseCommissioningFragment {
  public RelativeLayout yesLayout;
  public RelativeLayout noLayout;
  public CheckBox yesCheckBox;
  public CheckBox noCheckBox;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public void onStateChanged(GatewayConnection.ConnectionState newState) {
  }

  @Override
  public void onDeviceChanged(Gateway gatewaySession) {
  }

  @Override
  public void commitStep(WizardStepListener callback) {
    VentilationControl vd = ventilationControl;
    if (vd != null) {
      // Only the yes box decides the value. If neither row was ever tapped, false is written, the
      // same answer as choosing no.
      Boolean val = yesCheckBox.isChecked() ? true : false;
      // The new value is accepted into the property's relay before writeProperty is called on the
      // next line. The listener goes to the write inside a SaveResultCallback, so the step's
      // outcome comes from there.
      vd.temperatureSettings.getValue().wizardStateProperty.getValue().value.accept(Optional.of(val));
      vd.temperatureSettings.getValue().wizardStateProperty.getValue().writeProperty(new SaveResultCallback(callback, 5));
    } else {
      // No node was found on the last resume, so nothing is written and the step reports failure
      // straight away.
      callback.onStepDone(false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cw_fireplace, container, false);
    TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_fireplaceExplanation).toUpperCase());

    TextView description = (TextView) view.findViewById(R.id.cwDescription);
    description.setText(getString(R.string.CommissioningWizard_fireplaceDetails));

    setRightButtonVisible(true);

    yesLayout = view.findViewById(R.id.fireplaceYes);
    noLayout = view.findViewById(R.id.fireplaceNo);
    yesCheckBox = view.findViewById(R.id.fireplaceYesCheckBox);
    noCheckBox = view.findViewById(R.id.fireplaceNoCheckBox);

    // The two row listeners each set both boxes. After any tap exactly one box is checked; before
    // the first tap both boxes keep the state the layout gives them.
    yesLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        yesCheckBox.setChecked(true);
        noCheckBox.setChecked(false);
      }
    });

    noLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        yesCheckBox.setChecked(false);
        noCheckBox.setChecked(true);
      }
    });

    return wrapView(view);
  }

  @SuppressLint("CheckResult")
  @Override
  public void onResume() {
    super.onResume();

    // The gateway and node are looked up again on every resume. If no gateway is selected,
    // ventilationControl and supportRegistry keep whatever values they held before.
    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      if (ventilationControl != null) {
        // This subscription is made on every resume and released at PAUSE. It is set
        // up before the refresh below so the refreshed value reaches the consumer.
        ventilationControl.temperatureSettings.getValue().wizardStateProperty.getValue().value.observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.PAUSE))
          .subscribe(new DispatchConsumer(this, 24));
        // The read passes null as its callback, so the refreshed value arrives only through the
        // relay subscription made just above.
        ventilationControl.temperatureSettings.getValue().wizardStateProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
      }
    }
  }
}
