package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.ConnectionState;
import gateway.VentilationStatus;

/**
 * These fields are only storage here. Writing them directly sets no dirty flag, since in the shown
 * bindings only setVariable and setters do that.
 */
public abstract class StateTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  public String mStatusText;

  @Bindable
  public ConnectionState mTempProfile;

  @Bindable
  public boolean mManual;

  @Bindable
  public boolean mAway;

  @Bindable
  public boolean mFullBoost;

  @Bindable
  public VentilationStatus mAirflowLevel;

  public StateTextBinding(Object _bindingComponent, View _root,
      TextView textView) {
    super(_bindingComponent, _root, 0);
    this.textView = textView;
  }
}
