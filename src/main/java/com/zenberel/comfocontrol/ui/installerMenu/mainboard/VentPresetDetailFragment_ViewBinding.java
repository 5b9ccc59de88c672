/*
 * Connects the preset fragment's sixteen view fields to views in an inflated layout, and
 * disconnects them again. The constructor looks up four seek bars and twelve labels by id and
 * stores them in the target's fields; unbind nulls the same fields and drops the target.
 * ButterKnife finds this class by its name, the target class name followed by _ViewBinding, when
 * the fragment calls ButterKnife.bind.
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

public class VentPresetDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as used up.
   */
  public VentPresetDetailFragment target;

  @UiThread
  public VentPresetDetailFragment_ViewBinding(VentPresetDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when a view with
    // that id is missing or of another type. The layout must therefore contain all sixteen ids
    // with matching widget types.
    target.seekBarAway = Utils.findRequiredViewAsType(source, R.id.seekbar_away, "field 'seekBarAway'", AppCompatSeekBar.class);
    target.awayCurrentValue = Utils.findRequiredViewAsType(source, R.id.current_away_value, "field 'awayCurrentValue'", TextView.class);
    target.awayMinValue = Utils.findRequiredViewAsType(source, R.id.start_away_value, "field 'awayMinValue'", TextView.class);
    target.awayMaxValue = Utils.findRequiredViewAsType(source, R.id.end_away_value, "field 'awayMaxValue'", TextView.class);
    target.seekBarMaximum = Utils.findRequiredViewAsType(source, R.id.seekbar_maximum, "field 'seekBarMaximum'", AppCompatSeekBar.class);
    target.maximumCurrentValue = Utils.findRequiredViewAsType(source, R.id.current_maximum_value, "field 'maximumCurrentValue'", TextView.class);
    target.maximumMinValue = Utils.findRequiredViewAsType(source, R.id.start_maximum_value, "field 'maximumMinValue'", TextView.class);
    target.maximumMaxValue = Utils.findRequiredViewAsType(source, R.id.end_maximum_value, "field 'maximumMaxValue'", TextView.class);
    target.seekBarMedium = Utils.findRequiredViewAsType(source, R.id.seekbar_medium, "field 'seekBarMedium'", AppCompatSeekBar.class);
    target.mediumCurrentValue = Utils.findRequiredViewAsType(source, R.id.current_medium_value, "field 'mediumCurrentValue'", TextView.class);
    target.mediumMinValue = Utils.findRequiredViewAsType(source, R.id.start_medium_value, "field 'mediumMinValue'", TextView.class);
    target.mediumMaxValue = Utils.findRequiredViewAsType(source, R.id.end_medium_value, "field 'mediumMaxValue'", TextView.class);
    target.seekBarReduced = Utils.findRequiredViewAsType(source, R.id.seekbar_reduced, "field 'seekBarReduced'", AppCompatSeekBar.class);
    target.reducedCurrentValue = Utils.findRequiredViewAsType(source, R.id.current_reduced_value, "field 'reducedCurrentValue'", TextView.class);
    target.reducedMinValue = Utils.findRequiredViewAsType(source, R.id.start_reduced_value, "field 'reducedMinValue'", TextView.class);
    target.reducedMaxValue = Utils.findRequiredViewAsType(source, R.id.end_reduced_value, "field 'reducedMaxValue'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    VentPresetDetailFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call hit the check above.
    this.target = null;

    // Nulling every field stops the fragment from holding views of a discarded layout. Code that
    // touches these fields after unbind finds null.
    target.seekBarAway = null;
    target.awayCurrentValue = null;
    target.awayMinValue = null;
    target.awayMaxValue = null;
    target.seekBarMaximum = null;
    target.maximumCurrentValue = null;
    target.maximumMinValue = null;
    target.maximumMaxValue = null;
    target.seekBarMedium = null;
    target.mediumCurrentValue = null;
    target.mediumMinValue = null;
    target.mediumMaxValue = null;
    target.seekBarReduced = null;
    target.reducedCurrentValue = null;
    target.reducedMinValue = null;
    target.reducedMaxValue = null;
  }
}
