/*
 * Wires a post-heater schedule detail fragment to its layout. The constructor looks up each view
 * by id, stores it in the fragment's fields, and attaches click listeners that call back into the
 * fragment; unbind later reverses all of this. Required lookups throw if their id is absent, while
 * the save button, back button, title and toolbar may be missing and are then left null. The five
 * views that carry listeners are also kept in this binding's own fields so that unbind can detach
 * them. The constructor must run before unbind, and unbind may run only once.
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

public class SchedulerPostHeaterDetailFragment_ViewBinding extends SubDetailFragment_ViewBinding {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  public SchedulerPostHeaterDetailFragment target;

  public View startTimeLayoutView;

  public View stopTimeLayoutView;

  public View removeScheduleButtonView;

  public View dayRowView;

  public View postHeaterRowView;

  @UiThread
  public SchedulerPostHeaterDetailFragment_ViewBinding(final SchedulerPostHeaterDetailFragment target,
      View source) {
    // Lets the parent binding bind its own views first; unbind calls super last, mirroring this
    // order.
    super(target, source);

    this.target = target;

    View view;
    target.daysPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_postheater_days, "field 'daysPicker'", NumberPicker.class);
    target.postHeaterPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_postheater_postheater, "field 'postHeaterPicker'", NumberPicker.class);
    target.dayOfWeekValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_day_value, "field 'dayOfWeekValueView'", TextView.class);
    target.postHeaterValueView = Utils.findRequiredViewAsType(source, R.id.scheduler_postheater_value, "field 'postHeaterValueView'", TextView.class);
    // The start, stop and remove views use a find-then-cast pair instead of
    // findRequiredViewAsType, because the raw View is also kept so its click listener can be
    // cleared later.
    view = Utils.findRequiredView(source, R.id.scheduler_start_time, "field 'startTimeLayout' and method 'startTimeLayoutClicked'");
    target.startTimeLayout = Utils.castView(view, R.id.scheduler_start_time, "field 'startTimeLayout'", RelativeLayout.class);
    startTimeLayoutView = view;
    view.setOnClickListener(new StartTimeClickListener(target));
    view = Utils.findRequiredView(source, R.id.scheduler_stop_time, "field 'stopTimeLayout' and method 'stopTimeLayoutClicked'");
    target.stopTimeLayout = Utils.castView(view, R.id.scheduler_stop_time, "field 'stopTimeLayout'", RelativeLayout.class);
    stopTimeLayoutView = view;
    view.setOnClickListener(new StopTimeClickListener(target));
    target.startTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_start_value, "field 'startTimeView'", TextView.class);
    target.stopTimeView = Utils.findRequiredViewAsType(source, R.id.scheduler_stop_value, "field 'stopTimeView'", TextView.class);
    target.removeScheduleLayout = Utils.findRequiredViewAsType(source, R.id.scheduler_remove_layout, "field 'removeScheduleLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scheduler_remove_button, "field 'removeScheduleButton' and method 'removeScheduleClicked'");
    target.removeScheduleButton = Utils.castView(view, R.id.scheduler_remove_button, "field 'removeScheduleButton'", Button.class);
    removeScheduleButtonView = view;
    view.setOnClickListener(new RemoveScheduleClickListener(target));
    // Optional lookups: if one of these ids is absent from the inflated layout, the field is set
    // to null rather than an exception being thrown.
    target.saveButton = Utils.findOptionalViewAsType(source, R.id.sched_save_button, "field 'saveButton'", Button.class);
    target.backButton = Utils.findOptionalViewAsType(source, R.id.sched_back_button, "field 'backButton'", ImageButton.class);
    target.toolbarTitle = Utils.findOptionalViewAsType(source, R.id.detail_title, "field 'toolbarTitle'", TextView.class);
    // Plain findViewById, so the toolbar field is simply null when the id is not found.
    target.customToolbar = source.findViewById(R.id.sched_detail_toolbar);
    // The day and post-heater rows are bound only for clicks: the fragment gets no field for them,
    // so this binding's fields are the only references kept.
    view = Utils.findRequiredView(source, R.id.row_postheater_day, "method 'dayRowClicked'");
    dayRowView = view;
    view.setOnClickListener(new DayRowClickListener(target));
    view = Utils.findRequiredView(source, R.id.row_postheater_postheater, "method 'postHeaterRowClicked'");
    postHeaterRowView = view;
    view.setOnClickListener(new PostHeaterRowClickListener(target));
  }

  @Override
  public final void unbind() {
    SchedulerPostHeaterDetailFragment target = this.target;
    // Guards against a double unbind: target is cleared on the next line, so a second call throws
    // instead of working on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views so the fragment no longer holds them
    // after unbinding; optional fields that were already null stay null.
    target.daysPicker = null;
    target.postHeaterPicker = null;
    target.dayOfWeekValueView = null;
    target.postHeaterValueView = null;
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

    // Clearing each listener removes the view's reference to a listener that points back at the
    // fragment, before the stored view references are dropped.
    startTimeLayoutView.setOnClickListener(null);
    startTimeLayoutView = null;
    stopTimeLayoutView.setOnClickListener(null);
    stopTimeLayoutView = null;
    removeScheduleButtonView.setOnClickListener(null);
    removeScheduleButtonView = null;
    dayRowView.setOnClickListener(null);
    dayRowView = null;
    postHeaterRowView.setOnClickListener(null);
    postHeaterRowView = null;

    // Parent cleanup runs only after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
