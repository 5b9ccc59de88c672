/*
 * Relays the manual switch's checked-state changes to the fragment's manualSwitchChanged, passing
 * the button cast to SwitchCompat and the new state. Unlike the click listeners it is not
 * debounced, so every change, programmatic ones included, reaches the fragment.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.internal.Utils;

public final class ManualSwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final HomeFragment fragment;

  public ManualSwitchCheckedListener(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    this.fragment.manualSwitchChanged(Utils.castParam(button, "onCheckedChanged", 0, "manualSwitchChanged", 0, SwitchCompat.class), isChecked);
  }
}
