/*
 * Binding for a layout whose only mapped view is its LinearLayout root. With no variables to bind,
 * its state is the one dirtyFlags bit, set in the constructor and cleared by executeBindings.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class LinearContainerOneBinding extends PlainBinding {

    public LinearContainerOneBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Slot 0, the root LinearLayout, is the only slot filled, since the count is 1 and no id
        // map is given.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public long dirtyFlags = -1L;

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports any id as accepted and drops the value, because no field here holds it.
        return true;
    }

    @Override
    public final void executeBindings() {
        // A pass binds nothing and only zeroes the flag, so hasPendingBindings turns false
        // afterwards.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
