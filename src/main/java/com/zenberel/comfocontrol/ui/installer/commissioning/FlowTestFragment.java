/*
 * Wizard step shown while the maximum-flow test runs, with one gauge for flow and one for
 * pressure. onCreateView marks the view live, hides the confirm button and sets the activity's
 * subState to MaxFlowResult. It then subscribes three FlowUnitConsumer instances, given 0, 1 and
 * 2: one on the session's data-list cache relay, one on the valueCommandM2 relay and one on the
 * valueCommandJ2 relay. All three subscriptions are bound until DESTROY_VIEW. onDestroyView sets
 * viewDestroyed again, so the flag is true only between a view's teardown and the next
 * onCreateView.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.commissioning.FlowUnitConsumer;
import app.milevex.VentilationConfig;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.codeandmagic.android.gauge.GaugeView;

public class FlowTestFragment extends BaseCommissioningFragment {

  public GaugeView flowGauge;
  public TextView flowGaugeText;
  public GaugeView pressureGauge;
  public TextView pressureGaugeText;

  public boolean testStarted = false;
  public VentilationConfig.FlowUnit flowUnit;

  public static final int DEFAULT_VALUE = 0;

  @Override
  public void onStateChanged(GatewayConnection.ConnectionState newState) {
  }

  @Override
  public void onDeviceChanged(Gateway gatewaySession) {
  }

  @SuppressLint("CheckResult")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The flag is cleared first, because the fragment instance can build a new view after an
    // earlier one was destroyed.
    viewDestroyed = false;
    final View view = inflater.inflate(R.layout.fragment_cw_flowtest, container, false);

    final TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_maxFlowExplanation).toUpperCase());
    TextView description = (TextView) view.findViewById(R.id.cwDescription);
    description.setText(getString(R.string._pleaseWait));
    setRightButtonVisible(false);

    ((CommissioningWizardActivity) getActivity()).subState = CommissioningWizardActivity.SubState.MaxFlowResult;

    setRightButtonVisible(false);

    // The gauges and their labels are stored in fields, not locals, so they can still be reached
    // after onCreateView returns.
    flowGauge = (GaugeView) view.findViewById(R.id.gauge_view1);
    flowGaugeText = (TextView) view.findViewById(R.id.gaugeOneText);
    pressureGauge = (GaugeView) view.findViewById(R.id.gauge_view2);
    pressureGaugeText = (TextView) view.findViewById(R.id.gaugeTwoText);

    // Register observables
    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      if (ventilationControl != null) {
        Observable flowObservable = supportRegistry.sessionHandler.dataListCache.getValue().getRelay();
        // The subscriptions are made per view and end at DESTROY_VIEW, so pausing and resuming
        // does not stop the gauges' input.
        flowObservable
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new FlowUnitConsumer(this, 0));

        Observable unitObservable = supportRegistry.sessionHandler.valueCommandM2.getValue().getRelay();
        unitObservable
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new FlowUnitConsumer(this, 1));

        Observable pressureObservable = supportRegistry.sessionHandler.valueCommandJ2.getValue().getRelay();
        pressureObservable
          .observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new FlowUnitConsumer(this, 2));
      }
    }

    return wrapView(view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The flag is set after the superclass teardown has run.
    viewDestroyed = true;
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
