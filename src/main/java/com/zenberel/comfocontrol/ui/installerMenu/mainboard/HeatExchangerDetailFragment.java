/*
 * Lets the user pick between two heat recovery types on two rows, with a check mark showing the
 * current one. When the unit supports the property, onUnitDataChanged subscribes to its value and
 * requests the actual value. setTypeState then shows the mark matching each emission. A row click
 * goes through selectType, which stores the chosen type locally and writes it to the unit. When
 * the property is unsupported, both rows are disabled and both marks hidden.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callbacks.VentilationControl;
import app.milevex.ConfigurationNode;
import app.device.NetworkObject;
import app.ui.BaseVentilationFragment;
import ui.installer.co2demand.CO2DemandCallbacks;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class HeatExchangerDetailFragment extends BaseVentilationFragment {

	public static final int INITIAL_INDEX = 0;

	@BindView(R.id.hrv_row)
	View hrvRow;

	@BindView(R.id.hrv_text)
	TextView hrvText;

	@BindView(R.id.hrv_check)
	View hrvCheck;

	@BindView(R.id.erv_row)
	View ervRow;

	@BindView(R.id.erv_text)
	TextView ervText;

	@BindView(R.id.erv_check)
	View ervCheck;

	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

	}

	@Override
	public final void onUnitChanged(Gateway gateway) {

	}

	@Override
	public final void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_heatexchangertype_mainboard, container, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public final void onUnitDataChanged(@Nullable VentilationControl data) {
		if (data != null && data.gateway != null) {
			// Only a supported property is subscribed or read. Otherwise both rows become inert.
			if (data.temperatureSettings.getValue().heatRecoveryProperty.getValue().isSupported()) {
				// subscribe
				sessionDisposables.add(data.temperatureSettings.getValue().heatRecoveryProperty.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(type -> setTypeState(this, type)));
				// request the actual value from the unit
				data.temperatureSettings.getValue().heatRecoveryProperty.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), null);
			} else {
				// disable if not present
				hrvRow.setEnabled(false);
				ervRow.setEnabled(false);
				// Hiding both marks leaves no type shown as selected for an unsupported unit.
				hrvCheck.setVisibility(View.GONE);
				ervCheck.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * An empty Optional leaves both marks as they were. Any value matched by neither case does the
	 * same, since the switch has no default.
	 */
	public static void setTypeState(HeatExchangerDetailFragment fragment, Optional<ConfigurationNode.HeatRecoveryType> type) {
		if (type.isPresent()) {
			switch (type.get()) {
				case HRV:
					fragment.hrvCheck.setVisibility(View.VISIBLE);
					fragment.ervCheck.setVisibility(View.GONE);
					break;

				case ERV:
					fragment.hrvCheck.setVisibility(View.GONE);
					fragment.ervCheck.setVisibility(View.VISIBLE);
					break;
			}
		}
	}

	/**
	 * Unlike the fireplace switch, no change check is made, so clicking the already selected row
	 * still writes the same type again. With no current unit data, the click does nothing.
	 */
	public final void selectType(ConfigurationNode.HeatRecoveryType type) {
		VentilationControl data = getCurrentUnitData();
		if (data != null) {
			// Setting the value first means the subscription shows the new mark before the unit
			// replies, and writeProperty sends this value.
			data.temperatureSettings.getValue().heatRecoveryProperty.getValue().value.accept(Optional.of(type));
			data.temperatureSettings.getValue().heatRecoveryProperty.getValue().writeProperty(new CO2DemandCallbacks(28));
		}
	}

	/**
	 * Click wiring comes from the generated binding, which routes a click on hrv_row here.
	 */
	@OnClick(R.id.hrv_row)
	public void hrvRowClicked() {
		selectType(ConfigurationNode.HeatRecoveryType.HRV);
	}

	@OnClick(R.id.erv_row)
	public void ervRowClicked() {
		selectType(ConfigurationNode.HeatRecoveryType.ERV);
	}

}
