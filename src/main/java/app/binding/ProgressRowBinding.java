/*
 * Binding for a row with a title and a progress bar and no variables. It maps the views, clears
 * the root's tag and runs one pass that only resets its dirty bits.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.R;

public final class ProgressRowBinding extends PlainBinding  {

    @Nullable
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.row_simple_title, 1);
        viewIds.put(R.id.progressBar, 2);
    }

    public long dirtyFlags = -1;

    public ProgressRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewIds);
        ProgressBar progressBar = (ProgressBar) bindings[2];
        TextView titleView = (TextView) bindings[1];
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The only bit used; hasPendingBindings stays true until the first executeBindings
                // clears it.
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
        synchronized(this) {
            // No view depends on a variable, so the pass only clears the bits.
            this.dirtyFlags = 0;
        }
    }
}
