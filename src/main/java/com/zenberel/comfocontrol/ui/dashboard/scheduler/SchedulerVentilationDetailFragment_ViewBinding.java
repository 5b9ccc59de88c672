/*
 * Connects the fragment to its inflated layout: each view field is looked up by id and assigned,
 * and five views get click listeners that call the matching fragment handlers. A missing required
 * view makes the lookup throw, while the save, back, title and toolbar views may be absent and
 * then stay null. Clicks go through DebouncingOnClickListener, which suppresses rapid repeated
 * clicks. The clickable views are kept so unbind can remove their listeners.
 */
package com.zenberel.comfocontrol.ui.dashboard.scheduler;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class SchedulerVentilationDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
	/**
	 * Set to null by unbind and used to detect a second unbind.
	 */
	public SchedulerVentilationDetailFragment boundFragment;
	/**
	 * Kept only so unbind can detach the click listeners; the day and preset rows have no matching
	 * fragment field.
	 */
	public View startTimeRowView;
	public View stopTimeRowView;
	public View removeButtonView;
	public View dayRowView;
	public View presetRowView;

	@UiThread
	public SchedulerVentilationDetailFragment_ViewBinding(final SchedulerVentilationDetailFragment fragment, View source) {
		super(fragment, source);
		boundFragment = fragment;
		fragment.daysPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_ventilation_days, "field 'daysPicker'", NumberPicker.class);
		fragment.presetPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_ventilation_preset, "field 'presetPicker'", NumberPicker.class);
		fragment.dayOfWeekValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_day_value, "field 'dayOfWeekValueView'", TextView.class);
		fragment.presetValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_preset_value, "field 'presetValueView'", TextView.class);
		// One lookup serves both the field and the click handler, so the view is cast separately
		// and also stored for unbind.
		View startTime = Utils.findRequiredView(source, R.id.scheduler_start_time, "field 'startTimeLayout' and method 'startTimeLayoutClicked'");
		fragment.startTimeLayout = Utils.castView(startTime, R.id.scheduler_start_time, "field 'startTimeLayout'", RelativeLayout.class);
		startTimeRowView = startTime;
		startTime.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.startTimeLayoutClicked();
			}
		});
		View stopTime = Utils.findRequiredView(source, R.id.scheduler_stop_time, "field 'stopTimeLayout' and method 'stopTimeLayoutClicked'");
		fragment.stopTimeLayout = Utils.castView(stopTime, R.id.scheduler_stop_time, "field 'stopTimeLayout'", RelativeLayout.class);
		stopTimeRowView = stopTime;
		stopTime.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.stopTimeLayoutClicked();
			}
		});
		fragment.startTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_start_value, "field 'startTimeView'", TextView.class);
		fragment.stopTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_stop_value, "field 'stopTimeView'", TextView.class);
		fragment.removeScheduleLayout = Utils.findRequiredViewAsType(source, R.id.scheduler_remove_layout, "field 'removeScheduleLayout'", LinearLayout.class);
		View removeButton = Utils.findRequiredView(source, R.id.scheduler_remove_button, "field 'removeScheduleButton' and method 'removeScheduleClicked'");
		fragment.removeScheduleButton = Utils.castView(removeButton, R.id.scheduler_remove_button, "field 'removeScheduleButton'", Button.class);
		removeButtonView = removeButton;
		removeButton.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.removeScheduleClicked();
			}
		});
		// Layouts may omit these views; a missing one leaves the field null, which the fragment
		// checks before use.
		fragment.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_save_button, "field 'saveButton'", Button.class);
		fragment.backButton = Utils.findOptionalViewAsType(source, R.id.sched_back_button, "field 'backButton'", ImageButton.class);
		fragment.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
		// Plain findViewById with no type check, so the toolbar is null when the layout lacks it.
		fragment.customToolbar = source.findViewById(R.id.sched_detail_toolbar);
		// The day and preset rows are looked up only to attach their handlers.
		View dayRow = Utils.findRequiredView(source, R.id.row_ventilation_day, "method 'dayRowClicked'");
		dayRowView = dayRow;
		dayRow.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.dayRowClicked();
			}
		});
		View presetRow = Utils.findRequiredView(source, R.id.row_ventilation_preset, "method 'presetRowClicked'");
		presetRowView = presetRow;
		presetRow.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.presetRowClicked();
			}
		});
	}

	@Override
	public final void unbind() {
		SchedulerVentilationDetailFragment fragment = boundFragment;
		if (fragment == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		boundFragment = null;
		fragment.daysPicker = null;
		fragment.presetPicker = null;
		fragment.dayOfWeekValueView = null;
		fragment.presetValueView = null;
		fragment.startTimeLayout = null;
		fragment.stopTimeLayout = null;
		fragment.startTimeView = null;
		fragment.stopTimeView = null;
		fragment.removeScheduleLayout = null;
		fragment.removeScheduleButton = null;
		fragment.saveButton = null;
		fragment.backButton = null;
		fragment.toolbarTitle = null;
		fragment.customToolbar = null;
		startTimeRowView.setOnClickListener(null);
		startTimeRowView = null;
		stopTimeRowView.setOnClickListener(null);
		stopTimeRowView = null;
		removeButtonView.setOnClickListener(null);
		removeButtonView = null;
		dayRowView.setOnClickListener(null);
		dayRowView = null;
		presetRowView.setOnClickListener(null);
		presetRowView = null;
		super.unbind();
	}
}
