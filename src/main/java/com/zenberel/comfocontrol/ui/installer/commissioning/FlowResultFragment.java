/*
 * Wizard step that shows the result of the maximum-flow test and then moves on to the presets.
 * onCreateView fills the texts, finds the selected gateway and node, and subscribes two
 * FlowMaxConsumer instances: one on the session's data-list cache relay and one on the current
 * humidity level relay. Both subscriptions are bound until DESTROY_VIEW. It then requests the
 * actual humidity level. commitStep writes nothing and goes straight to the Presets sub-state.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.commissioning.FlowMaxConsumer;
import app.device.NetworkObject;
import app.status.CallbackDispatcher;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class FlowResultFragment extends BaseCommissioningFragment {

  public boolean resultReceived = false;
  public TextView infoValueText;

  public static final int DEFAULT_VALUE = 0;

  @SuppressLint("CheckResult")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_cw_flowresult, container, false);

    final TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_maxFlowResultExplanation).toUpperCase());
    setRightButtonVisible(true);

    final TextView description = (TextView) view.findViewById(R.id.infoLabel);
    description.setText(getString(R.string.CommissioningWizard_maxFlowDetails));

    // infoValueText is kept in a field, while the other two labels are set once here and left as
    // locals.
    infoValueText = (TextView) view.findViewById(R.id.infoValue);

    // Register observables
    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      if (ventilationControl != null) {
        Observable observable = supportRegistry.sessionHandler.dataListCache.getValue().getRelay();
        // The subscriptions are made in onCreateView and end at DESTROY_VIEW, so each new view
        // gets its own pair and nothing outlives the view.
        observable.observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new FlowMaxConsumer(this, 0));

        ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().current.observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new FlowMaxConsumer(this, 1));

        // Unlike the other steps, this read passes a CallbackDispatcher instead of null. The value
        // still also reaches the humidity subscription above.
        ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CallbackDispatcher(19));
      }
    }

    return wrapView(view);
  }

  @Override
  public void commitStep(final WizardStepListener callback) {
    // This step has no device value to save. It switches sub-state instead of calling onStepDone.
    callback.goToSubState(CommissioningWizardActivity.SubState.Presets);
  }

  @Override
  public void setRightButtonVisible(boolean visible) {
    // A found button is always made VISIBLE, whatever argument is passed. A missing button is only
    // logged.
    if (rightButton == null) {
      Log.d("CW", "rightButtomButton not found");
      return;
    }
    rightButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStateChanged(GatewayConnection.ConnectionState newState) {
  }

  @Override
  public void onDeviceChanged(Gateway gatewaySession) {
  }

}
