/*
 * Abstract holder for a clickable row whose only bindable is the item that receives the click.
 */
package app.binding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.ui.ClickListener2;

public abstract class ItemSimpleBinding extends ViewDataBinding {
    @Bindable
    public ClickListener2 item;

    public ItemSimpleBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
