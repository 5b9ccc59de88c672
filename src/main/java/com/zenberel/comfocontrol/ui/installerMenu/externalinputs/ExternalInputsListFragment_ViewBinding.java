/*
 * Fills and clears the three RowView fields of ExternalInputsListFragment. ButterKnife.bind
 * constructs this class in onCreateView, and unbind reverses what the constructor set.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.RowView;

public class ExternalInputsListFragment_ViewBinding implements Unbinder {
  public ExternalInputsListFragment target;

  @UiThread
  public ExternalInputsListFragment_ViewBinding(ExternalInputsListFragment paramExternalInputsListFragment,
                                                View paramView) {
    this.target = paramExternalInputsListFragment;
    // findRequiredViewAsType throws if the id is missing from the layout or its view is not a
    // RowView; the quoted field name goes into that error message.
    paramExternalInputsListFragment.switchDelayRow = Utils.<RowView>findRequiredViewAsType(paramView, R.id.externalinput_bathroomswitch, "field 'switchDelayRow'", RowView.class);
    paramExternalInputsListFragment.analogRow = Utils.<RowView>findRequiredViewAsType(paramView, R.id.externalinput_analoginput, "field 'analogRow'", RowView.class);
    paramExternalInputsListFragment.co2Row = Utils.<RowView>findRequiredViewAsType(paramView, R.id.externalinput_co2input, "field 'co2Row'", RowView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    ExternalInputsListFragment externalInputsListFragment = this.target;
    // A second unbind call fails here because target was already set to null.
    if (externalInputsListFragment == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.target = null;
    externalInputsListFragment.switchDelayRow = null;
    externalInputsListFragment.analogRow = null;
    externalInputsListFragment.co2Row = null;
  }
}
