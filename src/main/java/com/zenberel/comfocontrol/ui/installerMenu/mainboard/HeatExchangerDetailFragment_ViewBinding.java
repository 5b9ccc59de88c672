/*
 * Connects HeatExchangerDetailFragment to its layout. The constructor looks up each required view
 * by id and assigns the fragment's six fields. It also installs debounced click listeners that
 * call hrvRowClicked and ervRowClicked. unbind nulls every field and removes both listeners, and
 * it throws if called twice.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class HeatExchangerDetailFragment_ViewBinding implements Unbinder {
	public HeatExchangerDetailFragment target;

	public View hrvRowView;

	public View ervRowView;

	@UiThread
	public HeatExchangerDetailFragment_ViewBinding(final HeatExchangerDetailFragment target, View source) {
		this.target = target;

		View view;
		// The view both fills hrvRow and carries the click listener, so the description string
		// names both.
		view = Utils.findRequiredView(source, R.id.hrv_row, "field 'hrvRow' and method 'hrvRowClicked'");
		target.hrvRow = view;
		hrvRowView = view;
		// DebouncingOnClickListener ignores a click that follows another too quickly, which keeps
		// a double tap from issuing two writes.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.hrvRowClicked();
			}
		});
		// findRequiredViewAsType also checks the view's class, and it fails with the given field
		// name if the view is a different class.
		target.hrvText = Utils.findRequiredViewAsType(source, R.id.hrv_text, "field 'hrvText'", TextView.class);
		target.hrvCheck = Utils.findRequiredView(source, R.id.hrv_check, "field 'hrvCheck'");
		view = Utils.findRequiredView(source, R.id.erv_row, "field 'ervRow' and method 'ervRowClicked'");
		target.ervRow = view;
		ervRowView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clicked) {
				target.ervRowClicked();
			}
		});
		target.ervText = Utils.findRequiredViewAsType(source, R.id.erv_text, "field 'ervText'", TextView.class);
		target.ervCheck = Utils.findRequiredView(source, R.id.erv_check, "field 'ervCheck'");
	}

	@CallSuper
	@Override
	public final void unbind() {
		HeatExchangerDetailFragment target = this.target;
		// target is the only guard against a repeated unbind. Once cleared, the fragment's fields
		// are not touched again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.hrvRow = null;
		target.hrvText = null;
		target.hrvCheck = null;
		target.ervRow = null;
		target.ervText = null;
		target.ervCheck = null;

		// The listeners are removed through the saved views, because the fragment's fields were
		// already set to null above.
		hrvRowView.setOnClickListener(null);
		hrvRowView = null;
		ervRowView.setOnClickListener(null);
		ervRowView = null;
	}
}
