/*
 * Serves HomeFragment in two roles. As a Callback, onResult undoes the manual switch and shows an
 * error alert when an auto/manual change reports failure. As a Function, apply turns an option
 * object into a localized string through ResourceResolver, with kind, fixed at construction,
 * choosing the type the value is cast to; onResult ignores kind.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import androidx.fragment.app.Fragment;

import app.protocol2.Callback;

import com.annimon.stream.function.Function;

import app.dialog.DialogManager;

import app.injection.Message2;

import app.util.ResourceResolver;

import ui.tasks.listeners.TaskActionHandler;

import app.milevex.ScheduleController;

import app.callbacks.VentilationControl;

public final class HomeFragmentResultHandler implements Function, Callback {
  public final int kind;
  public final HomeFragment fragment;

  public HomeFragmentResultHandler(HomeFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void onResult(boolean success) {
    if (!success) {
      // Revert the switch when the auto/manual change failed
      this.fragment.manualSwitch.toggle();
      // The toggle() above also fires the switch's checked-change listener, so manualSwitchChanged
      // runs again with the reverted state.
      DialogManager.instance.showErrorAlert(new Message2("Dashboard.autoManualError"), new TaskActionHandler(0));
    }
  }

  @Override
  public final Object apply(Object value) {
    int i = this.kind;
    Fragment fragment = this.fragment;
    // Each value must match the type its case casts to, else apply throws ClassCastException; kind
    // 2, for example, expects a ComfortProfile and resolves its description().
    switch (i) {
      case 0:
        return ResourceResolver.resolveString(((ScheduleController.BoostDuration)value).stringValue(), fragment.getContext());
      case 1:
        return ResourceResolver.resolveString(((VentilationControl.TimedOption)value).label, fragment.getContext());
      case 2:
        return ResourceResolver.resolveString(((ScheduleController.ComfortProfile)value).description(), fragment.getContext());
    } 
    // Any kind other than 0, 1 or 2 falls back to the TimedOption label, the same as kind 1.
    return ResourceResolver.resolveString(((VentilationControl.TimedOption)value).label, fragment.getContext());
  }
}
