/*
 * Abstract holder for a layout with one text view and a bindable string; TitledLinearBinding
 * supplies the binding logic.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class LabelBinding extends ViewDataBinding {
    @NonNull
    public final TextView textView;
    @Bindable
    public String text;

    public LabelBinding(Object _bindingComponent, View _root, TextView textView) {
        super(_bindingComponent, _root, 0);
        this.textView = textView;
    }
}
