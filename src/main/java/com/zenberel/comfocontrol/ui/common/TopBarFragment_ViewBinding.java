/*
 * Connects TopBarFragment's annotated view fields and click handlers to an inflated layout;
 * ButterKnife.bind in onCreateView creates it. The constructor looks up each view by id and throws
 * if one is missing or of the wrong type. Clicks on the button and the bar root are routed through
 * DebouncingOnClickListener, which drops repeat clicks that arrive before the first is handled.
 * unbind undoes both and can run only once.
 */
package com.zenberel.comfocontrol.ui.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class TopBarFragment_ViewBinding implements Unbinder {
  public TopBarFragment target;

  public View topbarButtonView;

  public View topBarRootView;

  @UiThread
  public TopBarFragment_ViewBinding(final TopBarFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.topbar_progressbar, "field 'progressBar'", ProgressBar.class);
    target.cloudImageView = Utils.findRequiredViewAsType(source, R.id.topbar_cloud_imageview, "field 'cloudImageView'", AppCompatImageView.class);
    target.statusLabel = Utils.findRequiredViewAsType(source, R.id.topbar_status_label, "field 'statusLabel'", GatewayStatusLabel.class);
    // Found and cast in two steps because this one view backs both a field and a click method,
    // which the failure description names.
    view = Utils.findRequiredView(source, R.id.topbar_button, "field 'topbarButton' and method 'topBarButtonClick'");
    target.topbarButton = Utils.castView(view, R.id.topbar_button, "field 'topbarButton'", TextView.class);
    topbarButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topBarButtonClick();
      }
    });
    target.calendarTextView = Utils.findRequiredViewAsType(source, R.id.calendar_textview, "field 'calendarTextView'", TextView.class);
    target.calendarImageView = Utils.findRequiredViewAsType(source, R.id.calendar_imageview, "field 'calendarImageView'", AppCompatImageView.class);
    // The root is needed only for its click method, so no fragment field is set.
    view = Utils.findRequiredView(source, R.id.top_bar_root, "method 'topBarClick'");
    topBarRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.topBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    TopBarFragment target = this.target;
    // target is nulled before clearing, so a second unbind throws instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.cloudImageView = null;
    target.statusLabel = null;
    target.topbarButton = null;
    target.calendarTextView = null;
    target.calendarImageView = null;

    // Listeners are removed so the views no longer call into the fragment after unbind.
    topbarButtonView.setOnClickListener(null);
    topbarButtonView = null;
    topBarRootView.setOnClickListener(null);
    topBarRootView = null;
  }
}
