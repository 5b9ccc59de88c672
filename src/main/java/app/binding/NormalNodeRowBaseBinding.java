/*
 * Base for the normal node row binding; it holds the row's button and the callback and node that
 * the subclass binds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNormalNodeRow;

import app.device.Node;

public abstract class NormalNodeRowBaseBinding extends ViewDataBinding {

  @NonNull
  public final Button button;

  @Bindable
  public FupNormalNodeRow.NormalNodeListener callback;

  @Bindable
  public Node node;

  /**
   * Passing 0 registers no observable fields, so a direct write to callback or node is not noticed
   * until something requests a rebind.
   */
  public NormalNodeRowBaseBinding(Object _bindingComponent, View _root, Button button) {
    super(_bindingComponent, _root, 0);
    this.button = button;
  }
}
