/*
 * Abstract holder for a layout with one text view and a bindable string, used by ItemTextBinding,
 * which writes the string into the view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class SimpleTextBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    public String text;

    public SimpleTextBinding(Object _bindingComponent, View _root, TextView textView) {
        super(_bindingComponent, _root, 0);
        this.textView = textView;
    }
}
