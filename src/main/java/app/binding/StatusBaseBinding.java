package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.ConnectionState;

import gateway.Gateway.GatewayUserEntry;

/**
 * Holds the title view and four bindable values: busy, callback, status and visible. The 0 passed
 * to the superclass means no observable fields are tracked.
 */
public abstract class StatusBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView titleView;

  @Bindable
  public boolean busy;

  @Bindable
  public ConnectionState callback;

  @Bindable
  public GatewayUserEntry status;

  @Bindable
  public boolean visible;

  public StatusBaseBinding(Object _bindingComponent, View _root, TextView titleView) {
    super(_bindingComponent, _root, 0);
    this.titleView = titleView;
  }
}
