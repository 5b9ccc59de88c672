/*
 * Wizard step where the installer picks left or right for the unit, stored in the side property of
 * the device's temperature settings. onCreateView builds two rows that act as a pair and chooses
 * their images by device type. It then subscribes a DispatchConsumer to the side relay until
 * DESTROY_VIEW and requests the actual side, with the loading view shown. commitStep disables the
 * confirm button, maps the checkboxes to a Side and writes it. onResume only logs, so the
 * subscription lasts across pauses for as long as the view exists.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.callbacks.VentilationControl;
import app.commissioning.SaveResultCallback;
import app.milevex.ConfigurationNode;
import app.device.NetworkObject;
import app.device2.MileVexUnit;
import gateway.DispatchConsumer;
import gateway.GatewayConnection;
import gateway.Gateway;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class OrientationFragment extends BaseCommissioningFragment {

  public RelativeLayout leftLayout;
  public RelativeLayout rightLayout;
  public CheckBox leftCheckBox;
  public CheckBox rightCheckBox;
  public ImageView leftImage;
  public ImageView rightImage;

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
    View view = inflater.inflate(R.layout.fragment_cw_orientation, container, false);
    TextView subTitle = view.findViewById(R.id.cwSubTitle);
    subTitle.setText(getString(R.string.CommissioningWizard_orientationExplanation).toUpperCase());

    TextView description = view.findViewById(R.id.cwDescription);
    description.setText(getString(R.string.CommissioningWizard_orientationDetails));

    setRightButtonVisible(true);
    // The loading view is shown before the side is read from the device further down.
    showLoadingView();

    leftLayout = view.findViewById(R.id.orientationLeft);
    rightLayout = view.findViewById(R.id.orientationRight);
    leftCheckBox = view.findViewById(R.id.orientationLeftCheckBox);
    rightCheckBox = view.findViewById(R.id.orientationRightCheckBox);
    leftImage = view.findViewById(R.id.orientationLeftImage);
    rightImage = view.findViewById(R.id.orientationRightImage);

    // Each row listener sets both boxes. After any tap exactly one side is checked; until then
    // both keep their layout state.
    leftLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        leftCheckBox.setChecked(true);
        rightCheckBox.setChecked(false);
      }
    });

    rightLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        leftCheckBox.setChecked(false);
        rightCheckBox.setChecked(true);
      }
    });

    Gateway gs = AppModel.instance.selectedGatewayRelay.getValue().orElse(null);
    if (gs != null) {
      supportRegistry = gs.supportRegistry;
      ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
      Log.d("CW", "RX: Orientation about to subscribe");
      if (ventilationControl != null) {
        // A MileVexUnit gets the orientation images and any other device the caf images. Without
        // a device, the layout's images remain.
        if (ventilationControl instanceof MileVexUnit) {
          // A MileVexUnit gets the orientation images, and any other node gets the caf images.
          // With no node, the layout's own images stay.
          leftImage.setImageResource(R.drawable.orientation_left);
          rightImage.setImageResource(R.drawable.orientation_right);
        } else {
          leftImage.setImageResource(R.drawable.caf_left_unit);
          rightImage.setImageResource(R.drawable.caf_right_unit);
        }
        // Subscribing before the read below lets the consumer receive the value that the read
        // brings in.
        ventilationControl.temperatureSettings.getValue().sideProperty.getValue().value.observeOn(AndroidSchedulers.mainThread())
          .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
          .subscribe(new DispatchConsumer(this, 26));
        // The read has a null callback, so the answer reaches this fragment only through the
        // subscription above.
        ventilationControl.temperatureSettings.getValue().sideProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
      }
    }

    return wrapView(view);
  }

  @Override
  public void commitStep(WizardStepListener callback) {
    Log.d("CW", "Orientation Confirm clicked");
    VentilationControl vd = ventilationControl;
    if (vd != null) {
      // The confirm button is disabled before the write is issued. Nothing in this class enables
      // it again. When no node exists, the button is left as it was.
      rightButton.setEnabled(false);
      // Left is chosen only when the left box is checked. Anything else, including neither box
      // checked, gives RIGHT.
      ConfigurationNode.Side val = leftCheckBox.isChecked() ? ConfigurationNode.Side.LEFT : ConfigurationNode.Side.RIGHT;
      vd.temperatureSettings.getValue().sideProperty.getValue().value.accept(Optional.of(val));
      vd.temperatureSettings.getValue().sideProperty.getValue().writeProperty(new SaveResultCallback(callback, 8));
    } else {
      callback.onStepDone(false);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Nothing is resubscribed here. The side subscription from onCreateView stays active until the
    // view is destroyed.
    Log.d("CW", "RX: Orientation onResume");
  }
}
