/*
 * Attaches the remote support fragment's four view fields and its toggle click handler, then
 * clears them on unbind. The toggle button is looked up once and serves as both the button field
 * and the click source.
 */
package com.zenberel.comfocontrol.ui.support.remotesupport;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class RemoteSupportRequestFragment_ViewBinding implements Unbinder {
  public RemoteSupportRequestFragment target;

  public View toggleSupportView;

  @UiThread
  public RemoteSupportRequestFragment_ViewBinding(final RemoteSupportRequestFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not a TextView.
    target.remoteSupportState = Utils.findRequiredViewAsType(source, R.id.remote_support_state, "field 'remoteSupportState'", TextView.class);
    target.pinView = Utils.findRequiredView(source, R.id.supportpinview, "field 'pinView'");
    target.pinValue = Utils.findRequiredViewAsType(source, R.id.supportpinvalue, "field 'pinValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_support, "field 'toggleButton' and method 'toggleSupport'");
    target.toggleButton = Utils.castView(view, R.id.toggle_support, "field 'toggleButton'", Button.class);
    toggleSupportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleSupport();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fragment's fields be cleared after the target field is nulled.
    RemoteSupportRequestFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.remoteSupportState = null;
    target.pinView = null;
    target.pinValue = null;
    target.toggleButton = null;

    toggleSupportView.setOnClickListener(null);
    toggleSupportView = null;
  }
}
