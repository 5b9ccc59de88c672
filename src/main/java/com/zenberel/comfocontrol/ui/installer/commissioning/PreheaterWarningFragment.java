/*
 * Wizard step that shows a preheater warning and offers no confirm button. onCreateView fills the
 * title, the explanation and the warning label. onResume finds the gateway and node, subscribes a
 * DispatchConsumer to the side property relay until PAUSE, and then requests the actual side. The
 * overridden setRightButtonVisible always hides the button, and commitStep always reports false
 * without writing anything.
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

import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class PreheaterWarningFragment extends BaseCommissioningFragment {

    public TextView warningLabel;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onStateChanged(GatewayConnection.ConnectionState newState) {
    }

    @Override
    public void onDeviceChanged(Gateway gatewaySession) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_cw_preheaterwarning, container, false);

        final TextView subTitle = (TextView) view.findViewById(R.id.cwSubTitle);
        subTitle.setText(getString(R.string.CommissioningWizard_preheaterWarning).toUpperCase());
        final TextView description = (TextView) view.findViewById(R.id.cwDescription);
        description.setText(getString(R.string.CommissioningWizard_preheaterExplanation));

        warningLabel = (TextView) view.findViewById(R.id.infoLabel);
        warningLabel.setText(getString(R.string.CommissioningWizard_preheaterWarningLeft));

        // This replaces the left-side text set just above. After onCreateView the label holds the
        // right-side warning until something else sets it.
        warningLabel.setText(getString(R.string.CommissioningWizard_preheaterWarningRight));

        // Because of the override below, the button is hidden whatever is passed here.
        setRightButtonVisible(false);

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
            VentilationControl vd = ventilationControl;
            // A new subscription is made on each resume and ends at PAUSE. The read that follows
            // has a null callback, so the result comes in through this subscription only.
            if (vd != null) {
                // Subscribes to the orientation relay on every resume, released at PAUSE,
                // and then requests the actual value.
                vd.temperatureSettings.getValue().sideProperty.getValue().value.observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(FragmentEvent.PAUSE))
                    .subscribe(new DispatchConsumer(this, 27));
                ventilationControl.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
            }
        }
    }

    @Override
    public void setRightButtonVisible(boolean visible) {
      if (rightButton == null) {
        Log.d("CW", "rightButtomButton not found");
        return;
      }
      // A found button is always set to GONE, regardless of the argument. A missing button is only
      // logged.
      rightButton.setVisibility(View.GONE);
    }

    @Override
    public void commitStep(WizardStepListener callback) {
        // This step never saves a value. Whenever it is asked to commit, it reports false.
        callback.onStepDone(false);
    }

}
