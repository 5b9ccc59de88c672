/*
 * Connects HoodSwitchDelayDetailFragment to its inflated view. The constructor assigns the picker
 * and value TextView fields by id. It also routes clicks on the delay row to switchOffDelayClicked
 * through a SwitchOffDelayClickListener. unbind reverses this once, clearing both fields and the
 * row's click listener; a second call throws IllegalStateException.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externaloutputs;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class HoodSwitchDelayDetailFragment_ViewBinding implements Unbinder {
  public HoodSwitchDelayDetailFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same row view.
   */
  public View switchOffDelayRowView;

  @UiThread
  public HoodSwitchDelayDetailFragment_ViewBinding(final HoodSwitchDelayDetailFragment target,
      View source) {
    this.target = target;

    View view;
    target.switchOffDelayPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_switch_off_delay, "field 'switchOffDelayPicker'", NumberPicker.class);
    target.switchOffDelayValue = Utils.findRequiredViewAsType(source, R.id.row_switch_off_delay_value, "field 'switchOffDelayValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.row_switch_off_delay, "method 'switchOffDelayClicked'");
    switchOffDelayRowView = view;
    view.setOnClickListener(new SwitchOffDelayClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    HoodSwitchDelayDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchOffDelayPicker = null;
    target.switchOffDelayValue = null;

    // Removing the listener drops the row's reference to the listener object, which holds the
    // fragment.
    switchOffDelayRowView.setOnClickListener(null);
    switchOffDelayRowView = null;
  }
}
