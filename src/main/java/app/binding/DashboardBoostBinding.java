/*
 * Abstract binding for a layout whose one named view is a DashboardBoostView; it holds that view
 * and the ventilation unit to give it, and DashboardBoostBindingImpl does the binding work.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

public abstract class DashboardBoostBinding extends ViewDataBinding {
  @NonNull
  public final DashboardBoostView boostView;

  @Bindable
  public VentilationControl mVentilationUnit;

  public DashboardBoostBinding(Object _bindingComponent, View _root,
      DashboardBoostView boostView) {
    super(_bindingComponent, _root, 0);
    this.boostView = boostView;
  }
}
