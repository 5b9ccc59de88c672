/*
 * Binds a firmware-update row view to a Node and a NormalNodeListener callback. The constructor
 * keeps the row and its button from eleven mapped views and creates two IndexClickListeners.
 * setVariable and setCallback record changes in dirtyFlags and request a rebind. executeBindings
 * attaches the listeners on the first pass and hands the node to the row when it changes. Clicks
 * reach select, which calls the callback current at that moment.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupNormalNodeRow;

import app.device.Node;
import ui.click.IndexClickListener;

public final class NormalNodeRowBinding extends NormalNodeRowBaseBinding implements
                                                                                        IndexClickListener.IndexCallback
{

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Puts the views with these ids in slots 2 to 10; slots 0 and 1 are the row and the
        // button. The count of 11 given to mapBindings must exceed the largest slot.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bootloader_productidtitle, 2);
        viewIdMap.put(R.id.bootloader_varianttitle, 3);
        viewIdMap.put(R.id.bootloader_variantvalue, 4);
        viewIdMap.put(R.id.bootloader_serialtitle, 5);
        viewIdMap.put(R.id.bootloader_serialvalue, 6);
        viewIdMap.put(R.id.bootloader_hwversiontitle, 7);
        viewIdMap.put(R.id.bootloader_hwversionvalue, 8);
        viewIdMap.put(R.id.bootloader_fwversiontitle, 9);
        viewIdMap.put(R.id.bootloader_fwversionvalue, 10);
    }

    @NonNull
    public final FupNormalNodeRow nodeRow;

    @Nullable
    public final IndexClickListener secondClickListener;

    @Nullable
    public final IndexClickListener firstClickListener;

    // bit 0: node, bit 1: callback, bit 2: click listeners
    public long dirtyFlags = -1L;

    public NormalNodeRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    private NormalNodeRowBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[1]);
        // the remaining views carry no bindings; the casts only check their types
        TextView fwVersionTitle = (TextView) bindings[9];
        TextView fwVersionValue = (TextView) bindings[10];
        TextView hwVersionTitle = (TextView) bindings[7];
        TextView hwVersionValue = (TextView) bindings[8];
        TextView productIdTitle = (TextView) bindings[2];
        TextView serialTitle = (TextView) bindings[5];
        TextView serialValue = (TextView) bindings[6];
        TextView variantTitle = (TextView) bindings[3];
        TextView variantValue = (TextView) bindings[4];
        // Once located, the bound views have their layout tags cleared, and setRootTag links this
        // binding to root.
        this.button.setTag(null);
        this.nodeRow = (FupNormalNodeRow) bindings[0];
        this.nodeRow.setTag(null);
        setRootTag(root);
        // listeners
        this.secondClickListener = new IndexClickListener(this, 2);
        this.firstClickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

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
            // Sets only bit 2. That bit is also inside the 0x5 mask, so the first pass both
            // attaches listeners and calls setNode.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 assigns the node field directly and id 2 delegates to setCallback; unknown ids
        // return false, and a wrong type fails the cast.
        if (13 == variableId) {
            this.node = (Node) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else if (2 == variableId) {
            setCallback((FupNormalNodeRow.NormalNodeListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * No mask in executeBindings includes bit 1, so this triggers a pass that changes no view;
     * select picks up the new callback on the next click.
     */
    public final void setCallback(@Nullable FupNormalNodeRow.NormalNodeListener Callback) {
        this.callback = Callback;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Example: setting only the node leaves flags 1, so 1 & 0x4 = 0 keeps the existing
        // listeners and 1 & 0x5 = 1 calls setNode. Zeroing the flags inside the lock means a
        // setter racing this pass leaves its bit for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Node node = this.node;

        if ((dirtyFlags & 0x4L) != 0) {
            this.button.setOnClickListener(secondClickListener);
            this.nodeRow.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.nodeRow.setNode(node);
        }
    }

    @Override
    public final void select(int sourceId) {
        // Row clicks call onRefresh with no argument; button clicks call onEnterUpdateMode with
        // the current node, which may be null. Without a callback, neither click does anything.
        if (sourceId == 1) {
            FupNormalNodeRow.NormalNodeListener callback = this.callback;
            if (callback != null) {
                callback.onRefresh();
            }
        }
        else if (sourceId == 2) {
            Node node = this.node;
            FupNormalNodeRow.NormalNodeListener callback = this.callback;
            if (callback != null) {
                callback.onEnterUpdateMode(node);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
