/*
 * A full rebind attaches one click listener to the row container, and that is all executeBindings
 * ever does. The item is read only when a click arrives in select. The title view is located by id
 * through viewIds.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.R;

import app.ui.ClickListener2;
import ui.click.IndexClickListener;

/**
 * Row whose click calls item.onClick. Dirty bits: 0x1 item, 0x2 full rebind.
 */
public final class ItemSimpleRowBinding extends ItemSimpleBinding implements IndexClickListener.IndexCallback {
    /**
     * Maps the title view's id to slot 1, so mapBindings finds it by id rather than by a binding
     * tag.
     */
    @Nullable
    public static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.row_simple_title, 1);
    }

    @Nullable
    public final IndexClickListener clickListener;
    public long dirtyFlags = -1;

    public ItemSimpleRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        super(bindingComponent, root);
        // Two slots: 0 is the container, and 1 is the title found through viewIds.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 2, null, viewIds);
        TextView titleView = (TextView) bindings[1];
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // The listener is given this binding and id 1; select ignores the id.
        this.clickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void select(int arg0) {
        // Read at click time; a click before any item is set does nothing.
        ClickListener2 viewModel = this.item;



        boolean viewModelNonNull = (viewModel != null);



        if (viewModelNonNull) {

            viewModel.onClick();
        }
    }
    @NonNull
    public final RelativeLayout container;
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Setting the item schedules a pass, but that pass changes no view: executeBindings
        // ignores bit 0x1 because the listener reads the item at click time.
        if (2 == variableId) {
            this.item = (ClickListener2) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }

            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }


    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only a full rebind re-attaches the listener, since the listener object is fixed at
        // construction.
        if ((dirtyFlags & 0x2L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
    }
}
