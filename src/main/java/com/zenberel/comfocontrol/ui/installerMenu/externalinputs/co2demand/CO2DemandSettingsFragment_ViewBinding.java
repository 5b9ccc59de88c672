/*
 * Binds CO2DemandSettingsFragment's view fields and the click handlers of the function and
 * priority rows to an inflated layout, and undoes this in unbind. The constructor looks up every
 * field, then attaches FunctionClickListener and PriorityClickListener, which forward to
 * functionClicked and priorityClicked. unbind may run only once: it clears target first and throws
 * on a second call, then nulls every field and detaches both listeners.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.co2demand;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class CO2DemandSettingsFragment_ViewBinding implements Unbinder
{
	/**
	 * Non-null between construction and unbind; unbind uses null here to detect that bindings were
	 * already cleared.
	 */
	public CO2DemandSettingsFragment target;

	/**
	 * Row views are kept only so unbind can remove the click listeners attached to them.
	 */
	public View functionRowView;
	public View priorityRowView;

	@UiThread
	public CO2DemandSettingsFragment_ViewBinding(CO2DemandSettingsFragment target, View source)
	{
		this.target = target;

		// The toolbar uses findViewById so a missing view gives null, while the required lookups
		// below fail when the view is absent, naming the field in the error message.
		target.mTabletToolbar = source.findViewById(R.id.toolbar);
		target.functionPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_function, "field 'functionPicker'", NumberPicker.class);
		target.functionValue = Utils.findRequiredViewAsType(source, R.id.row_function_value, "field 'functionValue'", TextView.class);
		target.priorityPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_priority, "field 'priorityPicker'", NumberPicker.class);
		target.priorityValue = Utils.findRequiredViewAsType(source, R.id.row_priority_value, "field 'priorityValue'", TextView.class);
		target.co2Zone1 = Utils.findRequiredView(source, R.id.row_co2_zone1, "field 'co2Zone1'");
		target.co2Zone1Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone1_title, "field 'co2Zone1Title'", TextView.class);
		target.co2Zone2 = Utils.findRequiredView(source, R.id.row_co2_zone2, "field 'co2Zone2'");
		target.co2Zone2Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone2_title, "field 'co2Zone2Title'", TextView.class);
		target.co2Zone3 = Utils.findRequiredView(source, R.id.row_co2_zone3, "field 'co2Zone3'");
		target.co2Zone3Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone3_title, "field 'co2Zone3Title'", TextView.class);
		target.co2Zone4 = Utils.findRequiredView(source, R.id.row_co2_zone4, "field 'co2Zone4'");
		target.co2Zone4Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone4_title, "field 'co2Zone4Title'", TextView.class);
		target.co2Zone5 = Utils.findRequiredView(source, R.id.row_co2_zone5, "field 'co2Zone5'");
		target.co2Zone5Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone5_title, "field 'co2Zone5Title'", TextView.class);
		target.co2Zone6 = Utils.findRequiredView(source, R.id.row_co2_zone6, "field 'co2Zone6'");
		target.co2Zone6Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone6_title, "field 'co2Zone6Title'", TextView.class);
		target.co2Zone7 = Utils.findRequiredView(source, R.id.row_co2_zone7, "field 'co2Zone7'");
		target.co2Zone7Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone7_title, "field 'co2Zone7Title'", TextView.class);
		target.co2Zone8 = Utils.findRequiredView(source, R.id.row_co2_zone8, "field 'co2Zone8'");
		target.co2Zone8Title = Utils.findRequiredViewAsType(source, R.id.row_co2_zone8_title, "field 'co2Zone8Title'", TextView.class);

		// The description names the bound method, so a missing row reports which click handler
		// could not be attached.
		functionRowView = Utils.findRequiredView(source, R.id.row_function, "method 'functionClicked'");
		functionRowView.setOnClickListener(new FunctionClickListener(target));
		priorityRowView = Utils.findRequiredView(source, R.id.row_priority, "method 'priorityClicked'");
		priorityRowView.setOnClickListener(new PriorityClickListener(target));
	}

	/**
	 * target is set to null before any field is cleared, so a second call throws instead of
	 * running the clearing again.
	 */
	@Override
	@CallSuper
	public final void unbind()
	{
		CO2DemandSettingsFragment target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mTabletToolbar = null;
		target.functionPicker = null;
		target.functionValue = null;
		target.priorityPicker = null;
		target.priorityValue = null;
		target.co2Zone1 = null;
		target.co2Zone1Title = null;
		target.co2Zone2 = null;
		target.co2Zone2Title = null;
		target.co2Zone3 = null;
		target.co2Zone3Title = null;
		target.co2Zone4 = null;
		target.co2Zone4Title = null;
		target.co2Zone5 = null;
		target.co2Zone5Title = null;
		target.co2Zone6 = null;
		target.co2Zone6Title = null;
		target.co2Zone7 = null;
		target.co2Zone7Title = null;
		target.co2Zone8 = null;
		target.co2Zone8Title = null;

		// Detaching the listeners releases their reference to the fragment along with the row
		// views.
		functionRowView.setOnClickListener(null);
		functionRowView = null;
		priorityRowView.setOnClickListener(null);
		priorityRowView = null;
	}
}
