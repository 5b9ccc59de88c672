/*
 * Shows and edits one on/off setting of the connected unit with a single switch. onUnitDataChanged
 * subscribes to the property's value stream and asks the unit for its actual value. Each emission
 * goes through setSwitchState, which enables and sets the switch or disables it. When the user
 * toggles the switch, fireplaceCheckChanged compares the new state with the last known value. It
 * writes to the unit only when the two differ.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import app.installer.callbacks.FireplaceCallback;
import app.ui.BaseVentilationFragment;
import ui.installer.co2demand.CO2DemandCallbacks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class FireplaceDetailFragment extends BaseVentilationFragment {

	public static final int INITIAL_INDEX = 0;

	@BindView(R.id.fireplace_row)
	SwitchCompat fireplaceSwitch;

	/**
	 * Connection and unit changes need no work here, because every view update comes through
	 * onUnitDataChanged.
	 */
	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

	}

	@Override
	public final void onUnitChanged(Gateway gateway) {

	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated without attaching it, because the fragment machinery adds the
		// returned view to the container itself.
		View v = inflater.inflate(R.layout.fragment_fireplace_mainboard, container, false);
		// Binding fills fireplaceSwitch and hooks fireplaceCheckChanged to the switch. It must run
		// before any emission reaches setSwitchState, which dereferences the switch.
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public final void onUnitDataChanged(@Nullable VentilationControl data) {
		// With no data or no gateway, nothing is subscribed and the switch keeps its inflated
		// state.
		if (data != null && data.gateway != null) {
			// The value is observed on the main thread because setSwitchState touches views. The
			// subscription goes into sessionDisposables so it can be disposed together with the
			// session's other subscriptions.
			sessionDisposables.add(data.temperatureSettings.getValue().wizardStateProperty.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(isOn -> setSwitchState(this, isOn)));
			// request the actual value from the unit
			data.temperatureSettings.getValue().wizardStateProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(27));
		}
	}

	/**
	 * An empty Optional means no known value, so the switch is disabled and keeps whatever checked
	 * state it last had. setChecked here also fires fireplaceCheckChanged.
	 */
	public static void setSwitchState(FireplaceDetailFragment fragment, Optional<Boolean> isOn) {
		if (isOn.isPresent()) {
			fragment.fireplaceSwitch.setEnabled(true);
			fragment.fireplaceSwitch.setChecked(isOn.get());
		} else { // disable
			fragment.fireplaceSwitch.setEnabled(false);
		}
	}

	@OnCheckedChanged(R.id.fireplace_row)
	public void fireplaceCheckChanged(SwitchCompat row, boolean isChecked) {
		VentilationControl data = getCurrentUnitData();
		if (data != null) {
			// The row stays disabled while a write is pending. On the no-change branch below it is
			// re-enabled at once.
			row.setEnabled(false);
			// check if there is a change
			boolean oldCheckedState = data.temperatureSettings.getValue().wizardStateProperty.getValue().value.getValue().isPresent() && data.temperatureSettings.getValue().wizardStateProperty.getValue().value.getValue().get();
			// The comparison keeps programmatic updates from writing back. For example, an
			// emission of Optional.of(true) makes setSwitchState call setChecked(true). The
			// listener then sees isChecked true and old state true, so it falls to the else branch
			// and only re-enables the row.
			if (isChecked && !oldCheckedState) {
				// update if checked
				data.temperatureSettings.getValue().wizardStateProperty.getValue().value.accept(Optional.of(isChecked));
				// FireplaceCallback receives the row and 0 on the checked path, and 1 on the
				// unchecked path below.
				data.temperatureSettings.getValue().wizardStateProperty.getValue().writeProperty(new FireplaceCallback(this, row, 0));
			} else if (!isChecked && oldCheckedState) {
				// update if unchecked
				data.temperatureSettings.getValue().wizardStateProperty.getValue().value.accept(Optional.of(isChecked));
				data.temperatureSettings.getValue().wizardStateProperty.getValue().writeProperty(new FireplaceCallback(this, row, 1));
			} else {
				row.setEnabled(true);
			}
		}
	}
}
