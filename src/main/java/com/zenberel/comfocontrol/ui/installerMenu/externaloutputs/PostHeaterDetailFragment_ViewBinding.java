/*
 * Connects PostHeaterDetailFragment to its inflated view. The constructor assigns both pickers and
 * both value TextViews by id. It then routes clicks on the proportional and integral rows to
 * proportionalClicked and integralClicked through ProportionalClickListener and
 * IntegralClickListener. The two row views are kept in fields so that unbind can detach their
 * listeners. unbind works once: it clears target first, nulls the four view fields and removes
 * both listeners; a second call throws IllegalStateException.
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

public class PostHeaterDetailFragment_ViewBinding implements Unbinder {
  public PostHeaterDetailFragment target;

  public View proportionalRowView;

  public View integralRowView;

  @UiThread
  public PostHeaterDetailFragment_ViewBinding(final PostHeaterDetailFragment target, View source) {
    this.target = target;

    // view is reused for both rows. Each row is saved to its own field right after lookup, before
    // view is overwritten.
    View view;
    target.proportionalPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_proportional, "field 'proportionalPicker'", NumberPicker.class);
    target.proportionalValue = Utils.findRequiredViewAsType(source, R.id.row_proportional_value, "field 'proportionalValue'", TextView.class);
    target.integralPicker = Utils.findRequiredViewAsType(source, R.id.numberpicker_integral, "field 'integralPicker'", NumberPicker.class);
    target.integralValue = Utils.findRequiredViewAsType(source, R.id.row_integral_value, "field 'integralValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.row_proportional, "method 'proportionalClicked'");
    proportionalRowView = view;
    view.setOnClickListener(new ProportionalClickListener(target));
    view = Utils.findRequiredView(source, R.id.row_integral, "method 'integralClicked'");
    integralRowView = view;
    view.setOnClickListener(new IntegralClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    PostHeaterDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proportionalPicker = null;
    target.proportionalValue = null;
    target.integralPicker = null;
    target.integralValue = null;

    // Detaching the listeners drops the rows' references to the listener objects, and each of
    // those objects holds the fragment.
    proportionalRowView.setOnClickListener(null);
    proportionalRowView = null;
    integralRowView.setOnClickListener(null);
    integralRowView = null;
  }
}
