/*
 * Lists the unit's main-board settings as seven rows and drives navigation to each setting's
 * detail screen. The MainBoardItem enum maps each setting to its row id, a localization key, a new
 * detail fragment and a detail activity class. VENTPRESET is also the fallback in every switch.
 * Row taps go through MainBoardListCallback objects created in onCreateView. emitSelection
 * forwards a chosen item to selectionSubject when one has been set. Unit data only decides whether
 * the heat exchanger row is visible.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.callbacks.VentilationControl;
import app.device2.MileVexUnit;
import app.injection.Message2;
import app.installer.callbacks.MainBoardListCallback;
import app.ui.BaseVentilationFragment;
import app.ui.ConnectionState;
import tabs.TabDescriptor;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

import gateway.Gateway;
import gateway.GatewayConnection;

public class MainBoardListFragment extends BaseVentilationFragment {

	/**
	 * The four switches below must stay in step. Adding a constant without a case in each of them
	 * sends it silently to the VENTPRESET row, name, fragment and activity through the default
	 * branches.
	 */
	public enum MainBoardItem implements TabDescriptor {

		VENTPRESET,
		VENTCONTROL,
		FILTERS,
		ALTITUDE,
		FIREPLACE,
		UNBALANCE,
		HEATEXCHANGERTYPE;

		/**
		 * Despite its name, this returns a view id inside fragment_mainboard_list, not a layout
		 * resource. getRow uses it for lookup.
		 */
		public int getRowLayoutId() {
			switch (this) {

				case VENTCONTROL:
					return R.id.mainboardrow_ventcontrol;
				case FILTERS:
					return R.id.mainboardrow_filters;
				case ALTITUDE:
					return R.id.mainboardrow_altitude;
				case FIREPLACE:
					return R.id.mainboardrow_fireplace;
				case UNBALANCE:
					return R.id.mainboardrow_unbalance;
				case HEATEXCHANGERTYPE:
					return R.id.mainboardrow_heatexchangertype;
				case VENTPRESET:
				// VENTPRESET shares the default branch, so any constant without its own case falls
				// back to the presets row.
				default:
					return R.id.mainboardrow_ventpreset;
			}
		}

		@Override
		public Message2 getName() {
			switch (this) {
				case VENTCONTROL:
					return new Message2("Installer.MainBoardSettings.itemVentilationControlMode");
				case FILTERS:
					return new Message2("Installer.MainBoardSettings.itemFilterSettings");
				case ALTITUDE:
					return new Message2("Installer.MainBoardSettings.itemAltitudeProfile");
				case FIREPLACE:
					return new Message2("Installer.MainBoardSettings.itemFireplacePresent");
				case UNBALANCE:
					return new Message2("Installer.MainBoardSettings.itemUnbalance");
				case HEATEXCHANGERTYPE:
					return new Message2("Installer.MainBoardSettings.itemHeatExchangerType");
				case VENTPRESET:
				default:
					return new Message2("Installer.MainBoardSettings.itemVentilationPresets");
			}
		}

		@Override
		public RowView getRow(Fragment parent) {
			// The parent's view must already exist and contain these row ids. The result is cast
			// to RowView through findViewById's generic return type.
			return parent.getView().findViewById(this.getRowLayoutId());
		}

		@Override
		public boolean hasCustomToolbar() {
			return false;
		}

		@Override
		public Fragment getFragment() {
			switch (this) {

				case VENTCONTROL:
					return new VentControlDetailFragment();
				case FILTERS:
					return new FiltersDetailFragment();
				case ALTITUDE:
					return new AltitudeDetailFragment();
				case FIREPLACE:
					return new FireplaceDetailFragment();
				case UNBALANCE:
					return new UnbalanceDetailFragment();
				case HEATEXCHANGERTYPE:
					return new HeatExchangerDetailFragment();
				case VENTPRESET:
				default:
					return new VentPresetDetailFragment();
			}
		}

		@Override
		public Class getActivity() {
			switch (this) {

				case VENTCONTROL:
					return VentControlDetailActivity.class;
				case FILTERS:
					return FiltersDetailActivity.class;
				case ALTITUDE:
					return AltitudeDetailActivity.class;
				case FIREPLACE:
					return FireplaceDetailActivity.class;
				case UNBALANCE:
					return UnbalanceDetailActivity.class;
				case HEATEXCHANGERTYPE:
					return HeatExchangerDetailActivity.class;
				case VENTPRESET:
				default:
					return VentPresetDetailActivity.class;
			}
		}

	}

	/**
	 * A single static instance shared across every caller. It holds view bindings and
	 * selectionSubject between uses.
	 */
	public static final MainBoardListFragment INSTANCE = new MainBoardListFragment();

	@BindView(R.id.mainboardrow_ventpreset)
	RowView ventPresetRow;

	@BindView(R.id.mainboardrow_ventcontrol)
	RowView ventControlRow;

	@BindView(R.id.mainboardrow_filters)
	RowView filtersRow;

	@BindView(R.id.mainboardrow_altitude)
	RowView altitudeRow;

	@BindView(R.id.mainboardrow_fireplace)
	RowView fireplaceRow;

	@BindView(R.id.mainboardrow_unbalance)
	RowView unbalanceRow;

	@BindView(R.id.mainboardrow_heatexchangertype)
	RowView heatExchangerTypeRow;

	/**
	 * Starts as null and is assigned from outside this class. While it is null, emitSelection
	 * drops selections.
	 */
	public ConnectionState<MainBoardItem> selectionSubject;


	@Override
	public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {

	}

	@Override
	public final void onUnitChanged(Gateway gateway) {

	}

	@Nullable
	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mainboard_list, container, false);
		ButterKnife.bind(this, v);

		// The numbers 0 to 6 follow the declaration order of MainBoardItem, from VENTPRESET at 0
		// to HEATEXCHANGERTYPE at 6. A reordered enum would need the same numbers changed here.
		ventPresetRow.setListener(new MainBoardListCallback(this, 0));
		ventControlRow.setListener(new MainBoardListCallback(this, 1));
		filtersRow.setListener(new MainBoardListCallback(this, 2));
		altitudeRow.setListener(new MainBoardListCallback(this, 3));
		fireplaceRow.setListener(new MainBoardListCallback(this, 4));
		unbalanceRow.setListener(new MainBoardListCallback(this, 5));
		heatExchangerTypeRow.setListener(new MainBoardListCallback(this, 6));

		return v;
	}

	@Override
	public final void onResume() {
		super.onResume();

		// Called for its effect each time the fragment resumes. The returned value is not used.
		getCurrentUnit();
	}

	@Override
	public final void onUnitDataChanged(@Nullable VentilationControl data) {
		if (data != null) {
			// The heat exchanger row shows only for a MileVexUnit whose heat recovery property is
			// available.
			if (data instanceof MileVexUnit) {
				heatExchangerTypeRow.setVisibility(data.temperatureSettings.getValue().heatRecoveryProperty.getValue().isSupported() ? View.VISIBLE : View.GONE);

			} else {
				// Units that are not MileVexUnit never show the heat exchanger row, whatever their
				// properties report.
				heatExchangerTypeRow.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Selections are delivered synchronously on the caller's thread.
	 */
	public final void emitSelection(MainBoardItem selected) {
		if (selectionSubject != null) {
			selectionSubject.onItemSelected(selected);
		}
	}
}
