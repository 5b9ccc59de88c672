/*
 * Binds AltitudeDetailFragment's views from an inflated layout. The constructor looks up the row,
 * value text and picker by id, fails if any is missing, and routes row clicks to rowModeClicked
 * through an AltitudeRowClickListener. unbind reverses this and can run only once.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class AltitudeDetailFragment_ViewBinding implements Unbinder {
	public AltitudeDetailFragment target;
	public View altitudeRowView;

	@UiThread
	public AltitudeDetailFragment_ViewBinding(final AltitudeDetailFragment target, View source) {
		this.target = target;
		View viewNum = Utils.findRequiredView(source, R.id.row_altitude, "field 'altitudeRow' and method 'rowModeClicked'");
		target.altitudeRow = viewNum;
		// Kept so unbind can detach the click listener after clearing the fragment's field.
		this.altitudeRowView = viewNum;

		viewNum.setOnClickListener(new AltitudeRowClickListener(target));
		target.altitudeValue = Utils.findRequiredViewAsType(source, R.id.row_altitude_value, "field 'altitudeValue'", TextView.class);
		target.altitudePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_altitude, "field 'altitudePicker'", NumberPicker.class);
	}

	@Override
	@CallSuper
	public final void unbind() {
		AltitudeDetailFragment viewObj = this.target;

		if(viewObj == null) {
			// A second unbind finds target null and throws.
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;
		viewObj.altitudeRow = null;
		viewObj.altitudeValue = null;
		viewObj.altitudePicker = null;
		this.altitudeRowView.setOnClickListener(null);
		this.altitudeRowView = null;
	}
}
