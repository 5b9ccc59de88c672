/*
 * Connects a SchedulerComfoCoolDetailFragment to its inflated layout: the constructor looks up
 * each view by id, stores it in the fragment's fields and attaches click listeners that call the
 * fragment's handlers, and unbind undoes all of it. Required views throw when absent, while the
 * save button, back button, title and custom toolbar may come back null. The clickable row views
 * are kept in this object's own fields so unbind can detach their listeners after the fragment's
 * references are cleared.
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

import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.detail.SubDetailFragment_ViewBinding;

public class SchedulerComfoCoolDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
    /**
     * Bound fragment; null after unbind, which is how a second unbind is detected.
     */
    public SchedulerComfoCoolDetailFragment target4;

    /**
     * Views that received click listeners, kept so unbind can remove them.
     */
    public View startTimeRow;
    public View stopTimeRow;
    public View removeButtonView;
    public View dayRowView;
    public View comfoCoolRowView;

    @UiThread
    public SchedulerComfoCoolDetailFragment_ViewBinding(final SchedulerComfoCoolDetailFragment target, View source) {
        // The superclass binds first with the same target and source.
        super(target, source);
        target4 = target;

        target.daysPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_comfocool_days, "field 'daysPicker'", NumberPicker.class);
        target.comfoCoolPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_comfocool_comfocool, "field 'comfoCoolPicker'", NumberPicker.class);
        target.dayOfWeekValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_day_value, "field 'dayOfWeekValueView'", TextView.class);
        target.comfoCoolValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_comfocool_value, "field 'comfoCoolValueView'", TextView.class);
        // Looked up once as a plain View so one instance serves as both the typed field and the
        // click target; castView fails with the given description on a type mismatch.
        View _startTimeLayout = Utils.findRequiredView(source, R.id.scheduler_start_time, "field 'startTimeLayout' and method 'startTimeLayoutClicked'");
        target.startTimeLayout = Utils.castView(_startTimeLayout, R.id.scheduler_start_time, "field 'startTimeLayout'", RelativeLayout.class);
        startTimeRow = _startTimeLayout;
        _startTimeLayout.setOnClickListener(new StartTimeClickListener(target));
        View _stopTimeLayout = Utils.findRequiredView(source, R.id.scheduler_stop_time, "field 'stopTimeLayout' and method 'stopTimeLayoutClicked'");
        target.stopTimeLayout = Utils.castView(_stopTimeLayout, R.id.scheduler_stop_time, "field 'stopTimeLayout'", RelativeLayout.class);
        stopTimeRow = _stopTimeLayout;
        _stopTimeLayout.setOnClickListener(new StopTimeClickListener(target));
        target.startTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_start_value, "field 'startTimeView'", TextView.class);
        target.stopTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_stop_value, "field 'stopTimeView'", TextView.class);
        target.removeScheduleLayout = Utils.findRequiredViewAsType(source, R.id.scheduler_remove_layout, "field 'removeScheduleLayout'", LinearLayout.class);
        View _removeScheduleButton = Utils.findRequiredView(source, R.id.scheduler_remove_button, "field 'removeScheduleButton' and method 'removeScheduleClicked'");
        target.removeScheduleButton = Utils.castView(_removeScheduleButton, R.id.scheduler_remove_button, "field 'removeScheduleButton'", Button.class);
        removeButtonView = _removeScheduleButton;
        _removeScheduleButton.setOnClickListener(new RemoveScheduleClickListener(target));
        // Optional lookups return null when the layout lacks the view, which is why the fragment
        // null-checks these fields.
        target.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_save_button, "field 'saveButton'", Button.class);
        target.backButton = Utils.findOptionalViewAsType(source, R.id.sched_back_button, "field 'backButton'", ImageButton.class);
        target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
        // Plain findViewById accepts any View type, and null means the layout has no toolbar.
        target.customToolbar = source.findViewById(R.id.sched_detail_toolbar);
        View viewRow;

        // These two rows are only click targets; the fragment keeps no field for them.
        viewRow = Utils.findRequiredView(source, R.id.row_comfocool_day, "method 'dayRowClicked'");
        dayRowView = viewRow;
        viewRow.setOnClickListener(new DayRowClickListener(target));

        viewRow = Utils.findRequiredView(source, R.id.row_comfocool_comfocool, "method 'comfoCoolRowClicked'");
        comfoCoolRowView = viewRow;
        viewRow.setOnClickListener(new ComfoCoolRowClickListener(target));
    }

    /**
     * Allowed once; a second call throws IllegalStateException. Clears the fragment's view fields,
     * detaches every listener set in the constructor, then lets the superclass unbind.
     */
    @Override
    public final void unbind() {
        SchedulerComfoCoolDetailFragment target = target4;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target4 = null;
            target.daysPicker = null;
            target.comfoCoolPicker = null;
            target.dayOfWeekValueView = null;
            target.comfoCoolValueView = null;
            target.startTimeLayout = null;
            target.stopTimeLayout = null;
            target.startTimeView = null;
            target.stopTimeView = null;
            target.removeScheduleLayout = null;
            target.removeScheduleButton = null;
            target.saveButton = null;
            target.backButton = null;
            target.toolbarTitle = null;
            target.customToolbar = null;

            startTimeRow.setOnClickListener(null);
            startTimeRow = null;
            stopTimeRow.setOnClickListener(null);
            stopTimeRow = null;
            removeButtonView.setOnClickListener(null);
            removeButtonView = null;
            dayRowView.setOnClickListener(null);
            dayRowView = null;
            comfoCoolRowView.setOnClickListener(null);
            comfoCoolRowView = null;

            super.unbind();
        }
    }
}
