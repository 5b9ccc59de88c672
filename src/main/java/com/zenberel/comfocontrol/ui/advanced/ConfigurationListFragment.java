/*
 * Shows the list of ventilation configuration rows and reports taps to a selection listener.
 * onCreateView binds six RowViews and gives each one a click listener with an index.
 * onUnitDataChanged subscribes to the unit's configuration cache, its node map and a session
 * relay, and sends the results on the main thread into ConfigurationUpdateConsumer, which greys
 * out the RF pairing row or hides the post-heater row. The nested ConfigurationItem enum maps each
 * row to its detail activity, detail fragment, name key and row view id.
 */
package com.zenberel.comfocontrol.ui.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;
import com.zenberel.comfocontrol.ui.advanced.configuration.PostHeaterConfigurationDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.PostHeaterConfigurationDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.RFPairingDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.RFPairingDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.SeasonDetectDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.SensorventDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.SensorventDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.TempProfileDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.TempProfileDetailFragment;
import com.zenberel.comfocontrol.ui.advanced.configuration.UnitsDetailActivity;
import com.zenberel.comfocontrol.ui.advanced.configuration.UnitsDetailFragment;
import com.zenberel.comfocontrol.ui.common.RowView;

import app.callbacks.VentilationControl;
import app.milevex.RfCommunicationDevice;
import app.device.NetworkObject;
import app.injection.LazyValue;
import app.injection.Message2;
import app.ui.BaseVentilationFragment;
import app.ui.ConnectionState;
import app.ui.navigation.CombinedStatusFunction;
import app.ui.navigation.ConfigurationItemClickListener;
import gateway.Gateway;
import gateway.GatewayConnection;
import tabs.TabDescriptor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.EnumSet;

public class ConfigurationListFragment extends BaseVentilationFragment {
	/**
	 * One shared instance is used; ConfigurationMasterDetailFragment installs it as the master
	 * pane and sets its selectionListener.
	 */
	public static final ConfigurationListFragment instance = new ConfigurationListFragment();

	/**
	 * Receives the item passed to selectItem; it stays null until the master-detail container
	 * assigns it.
	 */
	public ConnectionState<ConfigurationItem> selectionListener;
	@BindView(R.id.configurationrow_sensorvent) RowView sensorVentRow;
	@BindView(R.id.configurationrow_tempprofile) RowView tempprofileRow;
	@BindView(R.id.configurationrow_units) RowView unitsRow;
	@BindView(R.id.configurationrow_seasondetect) RowView seasonDetectRow;
	@BindView(R.id.configurationrow_rfpairing) RowView rfPairingRow;
	@BindView(R.id.configurationrow_postheater) RowView postHeaterRow;

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_configuration_list, container, false);
		// Binding has to come before the listener setup below, because it fills the row fields
		// that would otherwise still be null.
		ButterKnife.bind(this, rootView);

		// Indexes 0 to 5 follow the declaration order of ConfigurationItem, from SENSORVENT to
		// POSTHEATER.
		sensorVentRow.setListener(new ConfigurationItemClickListener(this, 0));
		tempprofileRow.setListener(new ConfigurationItemClickListener(this, 1));
		unitsRow.setListener(new ConfigurationItemClickListener(this, 2));
		seasonDetectRow.setListener(new ConfigurationItemClickListener(this, 3));
		rfPairingRow.setListener(new ConfigurationItemClickListener(this, 4));
		postHeaterRow.setListener(new ConfigurationItemClickListener(this, 5));

		return rootView;
	}

	/**
	 * Connection state changes need no handling here, because the rows react to unit data instead.
	 */
	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
	}

	@Override
	public final void onUnitChanged(Gateway connection) {
	}

	/**
	 * Called with the current unit's control object; a null control subscribes to nothing and
	 * leaves the rows as they are.
	 */
	@Override
	public final void onUnitDataChanged(VentilationControl control) {
		if (control != null) {
			// The value of the CO2 source is cast to RfCommunicationDevice below, so a source of
			// another type throws ClassCastException here.
			LazyValue co2Source = control.co2Source;

			// combineLatest emits only after both the config-cache stream and the node-map change
			// stream have produced a value, and then again on every later emission of either one.
			// CombinedStatusFunction reduces each pair to the Boolean that consumer kind 0 expects
			// for the RF pairing row.
			Disposable disposable = Observable.combineLatest(
					((RfCommunicationDevice)co2Source.getValue()).configCache.getValue().value,
					control.gateway.nodeMap.changes,
					new CombinedStatusFunction(control, 0))
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new ConfigurationUpdateConsumer(this, 0));
			// Stored in sessionDisposables so this subscription is disposed together with the
			// session's other subscriptions.
			sessionDisposables.add(disposable);

			// Request a refresh of the actual configuration values
			((RfCommunicationDevice)co2Source.getValue()).configCache.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new UiFilterFactory(2));

			// The dataByteG1 relay feeds consumer kind 1, which casts each emission to an Optional
			// and shows the post-heater row only for a present true value. observeOn keeps these
			// view changes on the main thread.
			sessionDisposables.add(control.gateway.sessionHandler.dataByteG1.getValue().getRelay().observeOn(AndroidSchedulers.mainThread()).subscribe(new ConfigurationUpdateConsumer(this, 1)));
		}
	}

	/**
	 * Forwards a tapped item to selectionListener; while no listener is set, the call does
	 * nothing.
	 */
	public final void selectItem(ConfigurationItem item) {
		if (selectionListener != null) {
			selectionListener.onItemSelected(item);
		}
	}

	/**
	 * Through its switches, each constant supplies the detail activity, detail fragment, name key
	 * and row id for one configuration row.
	 */
	public enum ConfigurationItem implements TabDescriptor {
		SENSORVENT, TEMPPROFILE, UNITS, SEASONDETECT, RFPAIRING, POSTHEATER;

		public Class getActivity() {
			// default shares the SENSORVENT branch so that every path returns; all four switches
			// in this enum use the same layout.
			switch (this) {
				case SENSORVENT:
				default:
					return SensorventDetailActivity.class;

				case TEMPPROFILE:
					return TempProfileDetailActivity.class;

				case UNITS:
					return UnitsDetailActivity.class;

				case SEASONDETECT:
					return SeasonDetectDetailActivity.class;

				case RFPAIRING:
					return RFPairingDetailActivity.class;

				case POSTHEATER:
					return PostHeaterConfigurationDetailActivity.class;
			}
		}

		public boolean hasCustomToolbar() {
			return false;
		}

		/**
		 * Returns a new fragment on each call, so no two callers share a detail fragment.
		 */
		public Fragment getFragment() {
			switch (this) {
				case SENSORVENT:
				default:
					return new SensorventDetailFragment();

				case TEMPPROFILE:
					return new TempProfileDetailFragment();

				case UNITS:
					return new UnitsDetailFragment();

				case SEASONDETECT:
					return new SeasonDetectDetailFragment();

				case RFPAIRING:
					return new RFPairingDetailFragment();

				case POSTHEATER:
					return new PostHeaterConfigurationDetailFragment();
			}
		}

		@Override
		public Message2 getName() {
			switch (this) {
				case SENSORVENT:
				default:
					return new Message2("Home.Config.itemSensorVentilation");

				case TEMPPROFILE:
					return new Message2("Home.Config.itemTemperatureProfile");

				case UNITS:
					return new Message2("Home.Config.itemUnits");

				case SEASONDETECT:
					return new Message2("Home.Config.itemSeasonDetection");

				case RFPAIRING:
					return new Message2("Home.Config.itemRFPairing");

				case POSTHEATER:
					return new Message2("Home.Config.itemPostHeater");
			}
		}

		/**
		 * Looks the row up in the given fragment's view, so that fragment must have a created
		 * view; getView returns null before onCreateView and after onDestroyView.
		 */
		public RowView getRow(Fragment fragment) {
			return (RowView) fragment.getView().findViewById(getRowLayoutId());
		}

		@IdRes
		public int getRowLayoutId() {
			switch (this) {
				case SENSORVENT:
				default:
					return R.id.configurationrow_sensorvent;

				case TEMPPROFILE:
					return R.id.configurationrow_tempprofile;

				case UNITS:
					return R.id.configurationrow_units;

				case SEASONDETECT:
					return R.id.configurationrow_seasondetect;

				case RFPAIRING:
					return R.id.configurationrow_rfpairing;

				case POSTHEATER:
					return R.id.configurationrow_postheater;
			}
		}
	}
}
