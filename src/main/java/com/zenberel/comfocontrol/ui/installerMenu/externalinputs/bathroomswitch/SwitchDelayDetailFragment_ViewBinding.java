/*
 * Connects SwitchDelayDetailFragment to its inflated layout: the constructor looks up six views by
 * id into the fragment's fields and attaches click listeners to three rows, and unbind undoes
 * both. The rows are kept in fields because unbind must detach their listeners after the
 * fragment's references are cleared.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class SwitchDelayDetailFragment_ViewBinding implements Unbinder {
  public SwitchDelayDetailFragment target;

  public View switchOnDelayRow;

  public View switchOffDelayRow;

  public View switchOffModeRow;

  @UiThread
  public SwitchDelayDetailFragment_ViewBinding(final SwitchDelayDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.switchOnDelayPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_switch_on_delay, "field 'switchOnDelayPicker'", NumberPicker.class);
    target.switchOffDelayPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_switch_off_delay, "field 'switchOffDelayPicker'", NumberPicker.class);
    target.switchOffModePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_switch_off_mode, "field 'switchOffModePicker'", NumberPicker.class);
    target.switchOnDelayValue = Utils.findRequiredViewAsType(source, R.id.row_switch_on_delay_value, "field 'switchOnDelayValue'", TextView.class);
    target.switchOffDelayValue = Utils.findRequiredViewAsType(source, R.id.row_switch_off_delay_value, "field 'switchOffDelayValue'", TextView.class);
    target.switchOffModeValue = Utils.findRequiredViewAsType(source, R.id.row_switch_off_mode_value, "field 'switchOffModeValue'", TextView.class);
    // The same local variable is reused for all three rows, so each row is stored in its field
    // before its listener is set.
    view = Utils.findRequiredView(source, R.id.row_switch_on_delay, "method 'switchOnDelayClicked'");
    switchOnDelayRow = view;
    view.setOnClickListener(new SwitchOnDelayClickListener(target));
    view = Utils.findRequiredView(source, R.id.row_switch_off_delay, "method 'switchOffDelayClicked'");
    switchOffDelayRow = view;
    view.setOnClickListener(new SwitchOffDelayClickListener(target));
    view = Utils.findRequiredView(source, R.id.row_switch_off_mode, "method 'switchOffModeClicked'");
    switchOffModeRow = view;
    view.setOnClickListener(new SwitchOffModeClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    SwitchDelayDetailFragment target = this.target;
    // A second call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the fragment's references to the old view tree; fragment code
    // that runs after this sees null views.
    target.switchOnDelayPicker = null;
    target.switchOffDelayPicker = null;
    target.switchOffModePicker = null;
    target.switchOnDelayValue = null;
    target.switchOffDelayValue = null;
    target.switchOffModeValue = null;

    // The row listeners hold the fragment, so they are removed from the views as well.
    switchOnDelayRow.setOnClickListener(null);
    switchOnDelayRow = null;
    switchOffDelayRow.setOnClickListener(null);
    switchOffDelayRow = null;
    switchOffModeRow.setOnClickListener(null);
    switchOffModeRow = null;
  }
}
