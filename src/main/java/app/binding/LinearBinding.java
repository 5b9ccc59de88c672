/*
 * Binding for a linear layout with no variables. It clears the root's tag and schedules one pass,
 * and that pass only resets the dirty bits.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public final class LinearBinding extends PlainBinding  {

    public long dirtyFlags = -1;

    public LinearBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // One view: index 0 is the LinearLayout root, kept only long enough to clear its tag.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets the only bit this class uses, so hasPendingBindings reports true until the
                // first executeBindings runs.
                dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Nothing is bound; clearing the bits under the lock is the whole pass.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
