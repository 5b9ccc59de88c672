/*
 * Abstract binding that holds one TextView and the string to show in it; LabelTextBindingImpl
 * copies the string into the view when it binds.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LabelTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  public String mText;

  public LabelTextBinding(Object _bindingComponent, View _root,
      TextView textView) {
    super(_bindingComponent, _root, 0);
    this.textView = textView;
  }
}
