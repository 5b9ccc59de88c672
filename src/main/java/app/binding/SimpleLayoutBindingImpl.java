/*
 * Binding for a layout whose only mapped view is a root LinearLayout, with no bound variables; it
 * tracks whether a rebind is pending and never writes to a view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class SimpleLayoutBindingImpl extends PlainBinding {
    public long dirtyFlags;

    public SimpleLayoutBindingImpl(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Only one view, the root, is mapped.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 1, null, null));
    }

    // The views are mapped once before the superclass is constructed
    private SimpleLayoutBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view);
        this.dirtyFlags = -1L;
        ((LinearLayout) mapBindings[0]).setTag((Object)null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There is nothing to bind, so a pass only clears the pending flag that
            // hasPendingBindings reads.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Marks work as pending, so hasPendingBindings reports true until the next
            // executeBindings.
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object o) {
        // Reports every variable id as handled without storing its value.
        return true;
    }
}
