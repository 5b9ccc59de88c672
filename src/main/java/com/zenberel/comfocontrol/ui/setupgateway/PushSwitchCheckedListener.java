/*
 * Forwards check changes of the push switch to the fragment's pushSwitchChanged. Utils.castParam
 * narrows the view to SwitchCompat and throws IllegalStateException, naming both methods, if it is
 * another type.
 */
package com.zenberel.comfocontrol.ui.setupgateway;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

public final class PushSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final EditGatewayFragment fragment;

  public PushSwitchCheckedListener(EditGatewayFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton view, boolean checked) {
    SwitchCompat switchView = Utils.castParam(view, "onCheckedChanged", 0, "pushSwitchChanged", 0, SwitchCompat.class);
    fragment.pushSwitchChanged(switchView, checked);
  }
}
