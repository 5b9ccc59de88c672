/*
 * Wires the four reset buttons in the installer reset layout to the matching
 * InstallerResetFragment methods, and undoes that wiring on unbind. The constructor looks up each
 * button and keeps a reference to it for later cleanup. It then installs a debouncing click
 * listener that calls the fragment method.
 */
package com.zenberel.comfocontrol.ui.installerMenu.reset;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class InstallerResetFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses null here to detect a repeated
   * call.
   */
  public InstallerResetFragment target;

  /**
   * This field and the three below are kept only so unbind can detach the listener from the same
   * view.
   */
  public View resetFactoryDefaultsView;

  public View resetAllErrorsView;

  public View resetAnalysisView;

  public View resetPresenceView;

  @UiThread
  public InstallerResetFragment_ViewBinding(InstallerResetFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so a renamed or removed button fails at
    // bind time rather than on click. The string names the target in that error.
    view = Utils.findRequiredView(source, R.id.reset_factory_defaults, "method 'resetFactoryDefaults'");
    resetFactoryDefaultsView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so fast repeat
    // taps do not open stacked confirmations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetFactoryDefaults();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_all_errors, "method 'resetAllErrors'");
    resetAllErrorsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetAllErrors();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_analysis, "method 'resetAnalysis'");
    resetAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetAnalysis();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_presence, "method 'resetPresence'");
    resetPresenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPresence();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    // A second unbind throws instead of silently doing nothing, because target was cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners cuts the link from the views back to the fragment, so a view that
    // outlives it no longer calls into it.
    resetFactoryDefaultsView.setOnClickListener(null);
    resetFactoryDefaultsView = null;
    resetAllErrorsView.setOnClickListener(null);
    resetAllErrorsView = null;
    resetAnalysisView.setOnClickListener(null);
    resetAnalysisView = null;
    resetPresenceView.setOnClickListener(null);
    resetPresenceView = null;
  }
}
