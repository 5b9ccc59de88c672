/*
 * Binds VentControlDetailFragment's mode row, value label and number picker from an inflated
 * layout, and wires row clicks to rowModeClicked through a debouncing listener. unbind clears
 * those fields and the click listener, and it may be called only once.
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

@SuppressWarnings("unchecked")
public class VentControlDetailFragment_ViewBinding implements Unbinder {
  public VentControlDetailFragment fragment;

  public View modeRowView;

  @UiThread
  public VentControlDetailFragment_ViewBinding(final VentControlDetailFragment target, View source) {
    this.fragment = target;

    View view;
    // The row is both stored in modeRow and kept here, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.row_mode, "field 'modeRow' and method 'rowModeClicked'");
    target.modeRow = view;
    modeRowView = view;
    view.setOnClickListener(new VentControlDetailFragment_ViewBinding$RowModeClickListener(target));
    target.modeValue = Utils.findRequiredViewAsType(source, R.id.row_mode_value, "field 'modeValue'", TextView.class);
    target.modePicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_mode, "field 'modePicker'", NumberPicker.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    VentControlDetailFragment target = this.fragment;
    // A second unbind finds fragment already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.modeRow = null;
    target.modeValue = null;
    target.modePicker = null;

    modeRowView.setOnClickListener(null);
    modeRowView = null;
  }
}
