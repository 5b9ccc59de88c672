package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.ConnectionState;
import gateway.Gateway;

/**
 * Base of the gateway row (GatewayRowBinding). These fields are only storage here. Writing them
 * directly sets no dirty flag, since in the shown bindings only setVariable and setters do that.
 */
public abstract class StateTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  public boolean compact;

  @Bindable
  public String label;

  @Bindable
  public boolean showStatus;

  @Bindable
  public Gateway gateway;

  @Bindable
  public boolean expanded;

  @Bindable
  public ConnectionState<Gateway> action;

  public StateTextBinding(Object _bindingComponent, View _root,
      TextView textView) {
    super(_bindingComponent, _root, 0);
    this.textView = textView;
  }
}
