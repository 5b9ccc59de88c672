/*
 * Shows the filter's days-left and warning-days values and lets the installer reset the filter
 * counter. onCreateView fills a 366-position picker with day labels. onUnitDataChanged subscribes
 * to the service-command relay and the filter state, then requests a read. Row and button clicks
 * toggle the picker or send the reset command.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.milevex.FilterDevice;
import app.milevex.ResponseHandler;
import app.device.NetworkObject;
import app.device.NodeManager;
import app.installer.callbacks.FiltersCallback;
import app.listeners.FragmentPickerListener;
import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import ui.installer.co2demand.CO2DemandCallbacks;

public class FiltersDetailFragment extends BaseVentilationFragment {
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Created in onCreate, so anything pushing into it must run after that call.
	 */
	public PublishProcessor<Integer>	daysSubject;
	@BindView(R.id.numberpicker_warning_days) NumberPicker warningPicker;
	@BindView(R.id.row_days_left_value) TextView daysLeftValue;
	@BindView(R.id.row_warning_days_value) TextView warningValue;

	@SuppressLint("CheckResult")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.daysSubject = PublishProcessor.create();
		// Only the value left after 600 ms without a newer one passes, with no buffering, and it
		// reaches FiltersUpdateConsumer case 0 on the main thread until DESTROY.
		this.daysSubject.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new FiltersUpdateConsumer(this, 0));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_filters_mainboard, container, false);
		ButterKnife.bind(this, view);
		// Index i is labelled with i days, so the picker's value is the day count itself, and
		// index 1 uses the singular text. Example: index 30 shows the plural text formatted with
		// 30.
		String[] daysValues = new String[366];
		for(int i = 0; i < 366; ++i) {
			daysValues[i] = i == 1 ? this.getString(R.string.Filters_status_oneday) : this.getString(R.string.Filters_status_multipledays, new Object[] {Integer.valueOf(i)});
		}
		this.warningPicker.setWrapSelectorWheel(false);
		this.warningPicker.setMaxValue(365);
		this.warningPicker.setDisplayedValues(daysValues);
		this.warningPicker.setOnValueChangedListener(new FragmentPickerListener(this, 5));
		return view;
	}

	@Override
	public void onUnitDataChanged(VentilationControl oldUnitData) {
		// Without unit data or a gateway nothing is subscribed or read.
		if(oldUnitData != null) {
			NodeManager deviceModel = oldUnitData.gateway;
			if(null != deviceModel) {
				// Both subscriptions join sessionDisposables and are made before the read is
				// requested, so they are in place for the value it produces.
				this.sessionDisposables.add(deviceModel.sessionHandler.serviceCommandV.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new FiltersUpdateConsumer(this, 1)));
				this.sessionDisposables.add(((FilterDevice) oldUnitData.airQualitySource.getValue()).filterState.getValue().current.observeOn(AndroidSchedulers.mainThread()).subscribe(new FiltersUpdateConsumer(this, 2)));
				((FilterDevice) oldUnitData.airQualitySource.getValue()).filterState.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(25));
			}
		}
	}

	/**
	 * Sends the reset command with a ResponseHandler wrapping FiltersCallback case 0. With no unit
	 * data the click does nothing.
	 */
	@OnClick({R.id.filter_reset_button}) public void resetClicked() {
		VentilationControl state = this.getCurrentUnitData();
		if(state != null) {
			FilterDevice airQuality = (FilterDevice) state.airQualitySource.getValue();
			FiltersCallback callback = new FiltersCallback(this, 0);
			airQuality.sendCommand(FilterDevice.FilterCommand.RESETFILTERDAYSLEFT, new ResponseHandler(airQuality, callback, 1));
		}
	}

	@OnClick({R.id.row_warning_days}) public void warningRowClicked() {
		VentilationControl data = this.getCurrentUnitData();
		if(data != null) {
			if(this.warningPicker.getVisibility() == View.GONE) {
				// An empty filter state puts the picker at 30, and because index equals days, that
				// is the 30-day label.
				this.warningPicker.setValue((Integer) ((FilterDevice) data.airQualitySource.getValue()).filterState.getValue().current.getValue().orElse(30));
				this.warningPicker.setVisibility(View.VISIBLE);
			} else {
				this.warningPicker.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both callbacks do nothing, so the screen reacts only to onUnitDataChanged.
	 */
	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connection) {}

	@Override
	public final void onUnitChanged(Gateway gateway) {}
}
