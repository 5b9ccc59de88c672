/*
 * Shows the installer's list of three external-input rows (switch delay, analog input, CO2 demand)
 * and greys rows out from live enabled flags on the ventilation unit. onCreateView binds the rows
 * and gives each a click listener tagged 0, 1 or 2. onUnitDataChanged subscribes to two flag
 * streams, passes their values to RowStateConsumer on the main thread, then asks the device for a
 * fresh read. ExternalInputItem maps each row to its title key, detail activity, detail fragment
 * and row id.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput.AnalogInputSettingsFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch.SwitchDelayDetailActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch.SwitchDelayDetailFragment;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandSettingsActivity;
import com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand.CO2DemandSettingsFragment;

import app.ui.BaseVentilationFragment;
import app.ui.ConnectionState;

import gateway.Gateway;
import gateway.GatewayConnection;

import ui.externalinputs.ExternalInputClickListener;

import tabs.TabDescriptor;

import app.injection.Message2;

import app.callbacks.VentilationControl;
import app.device.NetworkObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.util.EnumSet;

public class ExternalInputsListFragment extends BaseVentilationFragment {
  /**
   * Shared instance that ExternalInputsMasterDetailFragment reuses as its master pane, so the
   * bound row fields are replaced each time onCreateView runs.
   */
  public static final ExternalInputsListFragment instance = new ExternalInputsListFragment();

  @BindView(R.id.externalinput_bathroomswitch) RowView switchDelayRow;
  @BindView(R.id.externalinput_analoginput) RowView analogRow;
  @BindView(R.id.externalinput_co2input) RowView co2Row;
  /**
   * Set by ExternalInputsMasterDetailFragment.onCreateView to a MasterDetailItemConsumer; nothing
   * in this class assigns or reads it.
   */
  public ConnectionState<ExternalInputItem> rowCallback;

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_external_inputs_list, container, false);

    // Must come before the setListener calls, because the three row fields stay null until
    // ButterKnife fills them from this view.
    ButterKnife.bind(this, view);

    // The tags 0, 1 and 2 match the ordinals of SWITCHDELAY, ANALOGINPUT and CO2INPUT.
    switchDelayRow.setListener(new ExternalInputClickListener(this, 0));
    analogRow.setListener(new ExternalInputClickListener(this, 1));
    co2Row.setListener(new ExternalInputClickListener(this, 2));

    return view;
  }

  @Override
  public final void onConnectionStateChanged(GatewayConnection.ConnectionState state) {

  }

  @Override
  public final void onUnitDataChanged(VentilationControl ventilationControl) {
    // A null control adds no subscriptions and leaves each row's inactive state as it was.
    if (ventilationControl != null) {

      // Mode 0 passes the boost timer source's flag, still wrapped as an Optional, to the analog
      // input row, where an absent or false value marks the row inactive.
      Disposable disposable =
          ventilationControl.boostTimerSource.getValue().enabledFlag.getValue().value.observeOn(AndroidSchedulers.mainThread())
              .subscribe(new RowStateConsumer(this, 0));

      sessionDisposables.add(disposable);
      // Asks the device for the current value with ACTUAL refresh. The row is updated by the
      // subscription above, not by this callback, which ignores its result.
      ventilationControl.boostTimerSource.getValue().enabledFlag.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), success -> {
      });

      // Mode 1 updates the CO2 row from the enabled flag of the global CO2 demand settings
      // (zone1Controller, the node the CO2 demand screen edits); an empty flag counts as off.
        disposable =
                ventilationControl.zone1Controller.getValue().enabledFlag.getValue().value.map(enabled -> enabled.orElse(false)).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RowStateConsumer(this, 1));

        sessionDisposables.add(disposable);
        ventilationControl.zone1Controller.getValue().enabledFlag.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), success -> {
        });
    }
  }

  @Override
  public final void onUnitChanged(Gateway gateway) {

  }


  /**
   * Describes the rows for the TabDescriptor machinery. Every switch covers all three constants,
   * so the trailing returns that repeat the SWITCHDELAY result exist only because Java requires a
   * return after a switch without a default.
   */
  public enum ExternalInputItem implements TabDescriptor {
    SWITCHDELAY, ANALOGINPUT, CO2INPUT;

    @Override
    public Message2 getName() {
      switch (this) {
        case SWITCHDELAY:
          return new Message2("Installer.IOBoardSettings.itemSwitchDelay");
        case ANALOGINPUT:
          return new Message2("Installer.IOBoardSettings.itemAnalogInputSettings");
        case CO2INPUT:
          return new Message2("Installer.ExternalInputs.itemCO2DemandSettings");
      }
      return new Message2("Installer.IOBoardSettings.itemSwitchDelay");
    }

    @Override
    public Class getActivity() {
      switch (this) {
        case SWITCHDELAY:
          return SwitchDelayDetailActivity.class;
        case ANALOGINPUT:
          return AnalogInputSettingsActivity.class;
        case CO2INPUT:
          return CO2DemandSettingsActivity.class;
      }
      return SwitchDelayDetailActivity.class;
    }

    @Override
    public Fragment getFragment() {
      switch (this) {
        case SWITCHDELAY:
          return new SwitchDelayDetailFragment();
        case ANALOGINPUT:
          return new AnalogInputSettingsFragment();
        case CO2INPUT:
          return new CO2DemandSettingsFragment();
      }
      return new SwitchDelayDetailFragment();
    }

    @Override
    public RowView getRow(Fragment fragment) {
      // Requires the fragment's view to exist already. The row is looked up by id rather than
      // through the bound fields, so this works for any fragment whose view holds these ids.
      return fragment.getView().findViewById(getRowLayoutId());
    }

    public int getRowLayoutId(){
      switch (this) {
        case SWITCHDELAY:
          return R.id.externalinput_bathroomswitch;
        case ANALOGINPUT:
          return R.id.externalinput_analoginput;
        case CO2INPUT:
          return R.id.externalinput_co2input;
      }
      return R.id.externalinput_bathroomswitch;
    }

    @Override
    public boolean hasCustomToolbar() {
      // True for the analog input and CO2 demand screens; switch delay falls to the default branch
      // and returns false.
      boolean bool;
      switch(this) {
        default:
          bool = false;
          break;
        case ANALOGINPUT:
        case CO2INPUT:
          bool = true;
          break;
      }
      return bool;
    }
  }

}
