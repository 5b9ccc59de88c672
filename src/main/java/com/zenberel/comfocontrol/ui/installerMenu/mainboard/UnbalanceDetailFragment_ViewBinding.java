/*
 * Connects UnbalanceDetailFragment's annotated fields and click handlers to views in an inflated
 * layout, and undoes that on unbind. The constructor looks up each view by id, stores it in the
 * fragment's field and attaches debouncing listeners that call minus and plus. It keeps the two
 * clicked views so unbind can detach those listeners. A binding can be unbound only once.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

@SuppressWarnings("unchecked")
public class UnbalanceDetailFragment_ViewBinding implements Unbinder {
  public UnbalanceDetailFragment fragment;

  public View minusView;

  public View plusView;

  @UiThread
  public UnbalanceDetailFragment_ViewBinding(final UnbalanceDetailFragment target, View source) {
    this.fragment = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    target.seekBarUnbalance = Utils.findRequiredViewAsType(source, R.id.seekbar_unbalance, "field 'seekBarUnbalance'", AppCompatSeekBar.class);
    target.unbalanceCurrentValue = Utils.findRequiredViewAsType(source, R.id.current_unbalance_value, "field 'unbalanceCurrentValue'", TextView.class);
    target.unbalanceMinValue = Utils.findRequiredViewAsType(source, R.id.start_unbalance_value, "field 'unbalanceMinValue'", TextView.class);
    target.unbalanceMaxValue = Utils.findRequiredViewAsType(source, R.id.end_unbalance_value, "field 'unbalanceMaxValue'", TextView.class);
    View view;
    // The button is looked up as a plain View first, so the same view can be cast into minusButton
    // and also receive the click listener.
    view = Utils.findRequiredView(source, R.id.seekbar_minus, "field 'minusButton' and method 'minus'");
    target.minusButton = Utils.castView(view, R.id.seekbar_minus, "field 'minusButton'", TextView.class);
    minusView = view;
    view.setOnClickListener(new UnbalanceDetailFragment_ViewBinding$MinusClickListener(target));
    view = Utils.findRequiredView(source, R.id.seekbar_plus, "field 'plusButton' and method 'plus'");
    target.plusButton = Utils.castView(view, R.id.seekbar_plus, "field 'plusButton'", TextView.class);
    plusView = view;
    view.setOnClickListener(new UnbalanceDetailFragment_ViewBinding$PlusClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    UnbalanceDetailFragment target = this.fragment;
    // A second unbind finds fragment already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.seekBarUnbalance = null;
    target.unbalanceCurrentValue = null;
    target.unbalanceMinValue = null;
    target.unbalanceMaxValue = null;
    target.minusButton = null;
    target.plusButton = null;

    // Removing the listeners means the views no longer hold the fragment through them.
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
  }
}
