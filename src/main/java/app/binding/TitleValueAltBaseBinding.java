/*
 * Base for RelativeTitleValueBinding; it holds the two TextViews and the two strings the subclass
 * writes into them.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TitleValueAltBaseBinding extends ViewDataBinding {

  @NonNull
  public final TextView firstView;

  @NonNull
  public final TextView secondView;

  @Bindable
  public String firstText;

  @Bindable
  public String secondText;

  /**
   * With 0 observable fields, the texts reach the views only through the subclass's setVariable or
   * setSecondText.
   */
  public TitleValueAltBaseBinding(Object _bindingComponent, View _root, TextView firstView, TextView secondView) {
    super(_bindingComponent, _root, 0);
    this.firstView = firstView;
    this.secondView = secondView;
  }
}
