/*
 * Binds FiltersDetailFragment's views from an inflated layout. The constructor looks up both value
 * texts and the picker, fails if any id is missing, and wires the warning row and reset button to
 * warningRowClicked and resetClicked. unbind clears the fragment fields, detaches both listeners
 * and can run only once.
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

public class FiltersDetailFragment_ViewBinding implements Unbinder {
	public FiltersDetailFragment target;
	/**
	 * The two click views are kept only so unbind can detach their listeners, since the fragment
	 * holds no fields for them.
	 */
	public View warningRowView;
	public View resetButtonView;

	@UiThread
	public FiltersDetailFragment_ViewBinding(final FiltersDetailFragment target, View source) {
		this.target = target;
		target.daysLeftValue = Utils.findRequiredViewAsType(source, R.id.row_days_left_value, "field 'daysLeftValue'", TextView.class);
		target.warningValue = Utils.findRequiredViewAsType(source, R.id.row_warning_days_value, "field 'warningValue'", TextView.class);
		target.warningPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_warning_days, "field 'warningPicker'", NumberPicker.class);
		View warning = Utils.findRequiredView(source, R.id.row_warning_days, "method 'warningRowClicked'");
		this.warningRowView = (View)warning;
		warning.setOnClickListener(new WarningRowClickListener(target));
		View viewNum = Utils.findRequiredView(source, R.id.filter_reset_button, "method 'resetClicked'");
		this.resetButtonView = (View)viewNum;

		viewNum.setOnClickListener(new ResetClickListener(target));
	}

	@Override
	@CallSuper
	public final void unbind() {
		FiltersDetailFragment viewObj = this.target;

		if(viewObj == null) {
			// A second unbind finds target null and throws IllegalStateException.
			throw new IllegalStateException("Bindings already cleared.");
		}

		this.target = null;
		viewObj.daysLeftValue = null;
		viewObj.warningValue = null;
		viewObj.warningPicker = null;
		this.warningRowView.setOnClickListener(null);
		this.warningRowView = null;
		this.resetButtonView.setOnClickListener(null);
		this.resetButtonView = null;
	}
}
