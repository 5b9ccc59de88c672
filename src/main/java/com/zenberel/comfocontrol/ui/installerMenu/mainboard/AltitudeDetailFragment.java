/*
 * Shows and edits the unit's altitude profile. onCreateView fills a number picker with one label
 * per AltitudeProfile.pickerValues entry. onUnitDataChanged subscribes to the profile value and
 * requests a fresh read. Tapping the row toggles the picker, which opens on the current profile.
 * Values pushed into altitudeSubject go, debounced, to AltitudeUpdateConsumer case 0, and profile
 * values from the unit go to case 1.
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

import com.annimon.stream.Stream;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.callbacks.VentilationControl;
import app.milevex.VentilationConfig;
import app.milevex.VentilationConfig.AltitudeProfile;
import app.device.NetworkObject;
import app.installer.callbacks.AltitudeCallback;
import app.listeners.FragmentPickerListener;
import app.ui.BaseVentilationFragment;

import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import ui.installer.co2demand.CO2DemandCallbacks;

public class AltitudeDetailFragment extends BaseVentilationFragment {
	public static final int DEFAULT_INDEX = 0;

	/**
	 * Created in onCreate, so anything pushing into it must run after that call.
	 */
	public PublishProcessor<AltitudeProfile>	altitudeSubject;
	@BindView(R.id.row_altitude) View altitudeRow;
	@BindView(R.id.row_altitude_value) TextView altitudeValue;
	@BindView(R.id.numberpicker_altitude) NumberPicker altitudePicker;

	@SuppressLint("CheckResult")
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.altitudeSubject = PublishProcessor.create();
		// Values pushed here reach the consumer only after 600 ms without a newer one, so picker
		// scrolling yields one settled value. The subscription ends when the fragment is destroyed.
		this.altitudeSubject.debounce(600, TimeUnit.MILLISECONDS).onBackpressureDrop().compose(this.bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new AltitudeUpdateConsumer(this, 0));
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_altitude_mainboard, container, false);
		ButterKnife.bind(this, view);
		// Picker index i stands for AltitudeProfile.pickerValues[i], and rowModeClicked relies on
		// that order when it searches for the current profile.
		String[] altitudeValues = (String[])Stream.of(AltitudeProfile.pickerValues).map(new AltitudeCallback(this)).toArray(new CO2DemandCallbacks(21));
		this.altitudePicker.setWrapSelectorWheel(false);
		// The picker range starts at 0, so the maximum is the length minus one, giving one
		// position per label.
		this.altitudePicker.setMaxValue(altitudeValues.length - 1);
		this.altitudePicker.setDisplayedValues(altitudeValues);
		this.altitudePicker.setOnValueChangedListener(new FragmentPickerListener(this, 4));
		return view;
	}

	@Override
	public void onUnitDataChanged(VentilationControl oldUnitData) {
		// Needs both unit data and a gateway; otherwise nothing is subscribed or read.
		if(oldUnitData != null && oldUnitData.gateway != null) {
			// The subscription joins sessionDisposables and is made before the read is requested,
			// so it is in place for any value the read produces.
			this.sessionDisposables.add(((VentilationConfig) oldUnitData.ventilationStatusSource.getValue()).altitudeProfile.getValue().value.observeOn(AndroidSchedulers.mainThread()).subscribe(new AltitudeUpdateConsumer(this, 1)));
			((VentilationConfig) oldUnitData.ventilationStatusSource.getValue()).altitudeProfile.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CO2DemandCallbacks(23));
		}
	}

	/**
	 * Toggles the picker and opens it on the unit's current profile, found by a linear search
	 * through pickerValues. With no unit data the click does nothing.
	 */
	@OnClick({R.id.row_altitude}) public void rowModeClicked() {
		VentilationControl state = this.getCurrentUnitData();
		if(state != null) {
			int altitudeIndex;
			if(this.altitudePicker.getVisibility() == View.GONE) {
				// An empty value gives null, which takes the fallback below.
				AltitudeProfile selectedProfile = (AltitudeProfile)((VentilationConfig) state.ventilationStatusSource.getValue()).altitudeProfile.getValue().value.getValue().orElse(null);
				for(altitudeIndex = 0; altitudeIndex < AltitudeProfile.pickerValues.length; ++altitudeIndex) {
					if(AltitudeProfile.pickerValues[altitudeIndex] == selectedProfile) {
						break;
					}
				}
				// fall back to the first entry when the current profile is not listed
				if(altitudeIndex >= AltitudeProfile.pickerValues.length) {
					altitudeIndex = 0;
				}

				// Set before the picker becomes visible, so it appears already on the matching
				// entry.
				this.altitudePicker.setValue(altitudeIndex);
				this.altitudePicker.setVisibility(View.VISIBLE);

			} else {
				this.altitudePicker.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both callbacks do nothing, so this screen reacts only to onUnitDataChanged.
	 */
	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connection) {}

	@Override
	public final void onUnitChanged(Gateway gateway) {}
}
