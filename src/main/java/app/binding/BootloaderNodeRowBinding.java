/*
 * Binds a firmware-update row view to a FirmwareUpdater value and a BootloaderNodeListener
 * callback. The constructor keeps the row and its action button from the views found by
 * mapBindings and creates two IndexClickListeners. Setters and setVariable mark bits in dirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits, attaches the listeners
 * and hands the FirmwareUpdater to the row. Clicks come back through select, which reads the
 * callback and value current at click time.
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
import app.firmwareupdate.FirmwareUpdater;
import com.zenberel.comfocontrol.ui.cloud.fwupdate.FupBootloaderNodeRow;

import ui.click.IndexClickListener;

public final class BootloaderNodeRowBinding extends BootloaderNodeRowBaseBinding implements
                                                                                              IndexClickListener.IndexCallback
{

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Places the views with these ids in slots 2 to 10 of the bindings array. The 11 passed to
        // mapBindings must stay above the largest slot here, so a new entry at slot 11 needs that
        // count raised.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.bootloader_productidtitle, 2);
        viewIdMap.put(R.id.bootloader_statetitle, 3);
        viewIdMap.put(R.id.bootloader_statevalue, 4);
        viewIdMap.put(R.id.bootloader_serialtitle, 5);
        viewIdMap.put(R.id.bootloader_serialvalue, 6);
        viewIdMap.put(R.id.bootloader_hwversiontitle, 7);
        viewIdMap.put(R.id.bootloader_hwversionvalue, 8);
        viewIdMap.put(R.id.bootloader_fwversiontitle, 9);
        viewIdMap.put(R.id.bootloader_fwversionvalue, 10);
    }

    @NonNull
    public final FupBootloaderNodeRow nodeRow;

    @Nullable
    public final IndexClickListener firstClickListener;

    @Nullable
    public final IndexClickListener secondClickListener;

    // bit 0: bootloader, bit 1: callback, bit 2: click listeners
    public long dirtyFlags = -1L;

    public BootloaderNodeRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, viewIdMap));
    }

    private BootloaderNodeRowBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (Button) bindings[1]);
        // the remaining views carry no bindings; the casts only check their types
        TextView fwVersionTitle = (TextView) bindings[9];
        TextView fwVersionValue = (TextView) bindings[10];
        TextView hwVersionTitle = (TextView) bindings[7];
        TextView hwVersionValue = (TextView) bindings[8];
        TextView productIdTitle = (TextView) bindings[2];
        TextView serialTitle = (TextView) bindings[5];
        TextView serialValue = (TextView) bindings[6];
        TextView stateTitle = (TextView) bindings[3];
        TextView stateValue = (TextView) bindings[4];
        // Clears the layout tags on the bound views once mapBindings has found them; setRootTag
        // then ties this binding to root.
        this.actionButton.setTag(null);
        this.nodeRow = (FupBootloaderNodeRow) bindings[0];
        this.nodeRow.setTag(null);
        setRootTag(root);
        // listeners
        this.firstClickListener = new IndexClickListener(this, 1);
        this.secondClickListener = new IndexClickListener(this, 2);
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
            // Replaces the flags with bit 2 alone. executeBindings also treats that bit as a
            // reason to call setNode, because 4 & 0x5 = 4.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 13 stores the FirmwareUpdater directly and id 2 goes through setCallback; any other
        // id returns false. A value of the wrong type fails its cast.
        if (13 == variableId) {
            this.bootloader = (FirmwareUpdater) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(13);
            super.requestRebind();
        }
        else if (2 == variableId) {
            setCallback((FupBootloaderNodeRow.BootloaderNodeListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 1 is in no mask that executeBindings tests, so a new callback changes no view. select
     * reads the field on each click instead.
     */
    public final void setCallback(@Nullable FupBootloaderNodeRow.BootloaderNodeListener Callback) {
        this.callback = Callback;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Reading and zeroing the flags under one lock means a setter running meanwhile leaves its
        // bit for the next pass. Example: after only a bootloader change the flags are 1, so 1 &
        // 0x4 = 0 skips the listeners and 1 & 0x5 = 1 calls setNode.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FirmwareUpdater bootloader = this.bootloader;

        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(secondClickListener);
            this.nodeRow.setOnClickListener(firstClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.nodeRow.setNode(bootloader);
        }
    }

    @Override
    public final void select(int sourceId) {
        // Row clicks call onNodeSelected and button clicks call onReset. With no callback set a
        // click does nothing, and a null bootloader is passed on as null.
        if (sourceId == 1) {
            FirmwareUpdater bootloader = this.bootloader;
            FupBootloaderNodeRow.BootloaderNodeListener callback = this.callback;
            if (callback != null) {
                callback.onNodeSelected(bootloader);
            }
        }
        else if (sourceId == 2) {
            FirmwareUpdater bootloader = this.bootloader;
            FupBootloaderNodeRow.BootloaderNodeListener callback = this.callback;
            if (callback != null) {
                callback.onReset(bootloader);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
