/*
 * Connects the six RowView fields of ConfigurationListFragment to views in an inflated layout and
 * clears them again. The constructor looks each view up by id and type and assigns it to the
 * target's field. unbind drops the target and nulls the same fields, and it can succeed only once
 * per binding.
 */
package com.zenberel.comfocontrol.ui.advanced;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class ConfigurationListFragment_ViewBinding implements Unbinder {
	public ConfigurationListFragment target;

	@UiThread
	public ConfigurationListFragment_ViewBinding(ConfigurationListFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType fails if no view has this id or if that view is not a RowView;
		// the quoted field name appears in that error.
		target.sensorVentRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_sensorvent, "field 'sensorVentRow'", RowView.class);
		target.tempprofileRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_tempprofile, "field 'tempprofileRow'", RowView.class);
		target.unitsRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_units, "field 'unitsRow'", RowView.class);
		target.seasonDetectRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_seasondetect, "field 'seasonDetectRow'", RowView.class);
		target.rfPairingRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_rfpairing, "field 'rfPairingRow'", RowView.class);
		target.postHeaterRow = Utils.findRequiredViewAsType(source, R.id.configurationrow_postheater, "field 'postHeaterRow'", RowView.class);
	}

	@Override
	@CallSuper
	public final void unbind() {
		ConfigurationListFragment target = this.target;
		// A second unbind throws, because the first call already cleared the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.sensorVentRow = null;
		target.tempprofileRow = null;
		target.unitsRow = null;
		target.seasonDetectRow = null;
		target.rfPairingRow = null;
		target.postHeaterRow = null;
	}
}
