/*
 * Connects MainBoardListFragment to its list layout. The constructor requires each of the seven
 * row ids to be present as a RowView and stores it in the matching fragment field. unbind nulls
 * those fields once and throws on a second call. No listeners are set here, because the fragment
 * installs them itself in onCreateView.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class MainBoardListFragment_ViewBinding implements Unbinder {
	public MainBoardListFragment target;

	@UiThread
	public MainBoardListFragment_ViewBinding(MainBoardListFragment target, View source) {
		this.target = target;

		// Each lookup throws, naming the field, if its id is missing or the view is not a RowView.
		// A layout without any one row fails binding entirely.
		target.ventPresetRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_ventpreset, "field 'ventPresetRow'", RowView.class);
		target.ventControlRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_ventcontrol, "field 'ventControlRow'", RowView.class);
		target.filtersRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_filters, "field 'filtersRow'", RowView.class);
		target.altitudeRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_altitude, "field 'altitudeRow'", RowView.class);
		target.fireplaceRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_fireplace, "field 'fireplaceRow'", RowView.class);
		target.unbalanceRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_unbalance, "field 'unbalanceRow'", RowView.class);
		target.heatExchangerTypeRow = Utils.findRequiredViewAsType(source, R.id.mainboardrow_heatexchangertype, "field 'heatExchangerTypeRow'", RowView.class);
	}

	@CallSuper
	@Override
	public final void unbind() {
		MainBoardListFragment target = this.target;
		// Clearing target first makes a repeated unbind fail instead of nulling fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// The rows' MainBoardListCallback listeners are not cleared here. Only the fragment's
		// references to the rows are dropped.
		target.ventPresetRow = null;
		target.ventControlRow = null;
		target.filtersRow = null;
		target.altitudeRow = null;
		target.fireplaceRow = null;
		target.unbalanceRow = null;
		target.heatExchangerTypeRow = null;
	}
}
