/*
 * Binds the response fragment's views from its layout and attaches debounced click listeners for
 * connect and takeover. unbind reverses each step. Calling unbind a second time is an error.
 */
package com.zenberel.comfocontrol.ui.cloud.remotesupport;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class RemoteSupportResponseFragment_ViewBinding implements Unbinder {
  public RemoteSupportResponseFragment target;

  public View connectView;
  public View takeoverButtonView;

  @UiThread
  public RemoteSupportResponseFragment_ViewBinding(final RemoteSupportResponseFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout, and the field description is
    // used in that error.
    target.remoteSupportState = Utils.findRequiredViewAsType(source, R.id.remote_support_state, "field 'remoteSupportState'", TextView.class);
    target.takeOverView = Utils.findRequiredView(source, R.id.takeover_session, "field 'takeOverView'");
    // The view is kept in a field so unbind can detach its listener later.
    connectView = Utils.findRequiredView(source, R.id.connect, "field 'connectButton' and method 'connect'");
    target.connectButton = Utils.castView(connectView, R.id.connect, "field 'connectButton'", Button.class);
    connectView.setOnClickListener(new ConnectClickListener(target));
    takeoverButtonView = Utils.findRequiredView(source, R.id.takeover_session_button, "method 'takeover'");
    takeoverButtonView.setOnClickListener(new TakeoverClickListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    RemoteSupportResponseFragment target = this.target;
    // The target is cleared first, so a second unbind fails here and does not run the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.remoteSupportState = null;
    target.takeOverView = null;
    target.connectButton = null;

    // Detaching listeners drops their references to the fragment.
    connectView.setOnClickListener(null);
    connectView = null;
    takeoverButtonView.setOnClickListener(null);
    takeoverButtonView = null;
  }
}
