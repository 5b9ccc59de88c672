/*
 * Abstract base for bindings that declare no variables or views of their own.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

    public PlainBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
