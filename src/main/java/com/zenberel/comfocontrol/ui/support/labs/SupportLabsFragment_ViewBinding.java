/*
 * Connects the four buttons of the support screen to their fragment handlers, and later detaches
 * them. The constructor looks up each button by id, keeps the view in a field and sets a click
 * listener that calls the matching method on the fragment. unbind reverses this and may run only
 * once per binding.
 */
package com.zenberel.comfocontrol.ui.support.labs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class SupportLabsFragment_ViewBinding implements Unbinder {
  public SupportLabsFragment target;

  public View dashboardView;

  public View documentationView;

  public View licenseView;

  public View supportWebsiteView;

  @UiThread
  public SupportLabsFragment_ViewBinding(final SupportLabsFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // handler in that error.
    view = Utils.findRequiredView(source, R.id.dashboard_button, "method 'dashBoardClicked'");
    dashboardView = view;
    // The debouncing listener drops clicks that arrive before it has re-enabled itself, so a fast
    // double tap opens one page rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dashBoardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.documentation_button, "method 'documentationClicked'");
    documentationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.documentationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_website_button, "method 'supportWebsiteClicked'");
    supportWebsiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.supportWebsiteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.license_button, "method 'licenseButtonClicked'");
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.licenseButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    dashboardView.setOnClickListener(null);
    dashboardView = null;
    documentationView.setOnClickListener(null);
    documentationView = null;
    supportWebsiteView.setOnClickListener(null);
    supportWebsiteView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
  }
}
