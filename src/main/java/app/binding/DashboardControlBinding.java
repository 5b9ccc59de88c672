/*
 * Abstract base shared by DashboardControlBindingImpl and DashboardFullBindingImpl; it holds the
 * boost view plus two bound values, the ventilation unit and a boosting flag, which each subclass
 * uses in its own way.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

public abstract class DashboardControlBinding extends ViewDataBinding {
  @NonNull
  public final DashboardBoostView boostView;

  @Bindable
  public VentilationControl mVentilationUnit;

  @Bindable
  public boolean mBoosting;

  public DashboardControlBinding(Object _bindingComponent, View _root,
      DashboardBoostView boostView) {
    super(_bindingComponent, _root, 0);
    this.boostView = boostView;
  }
}
