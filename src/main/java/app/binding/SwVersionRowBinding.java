/*
 * Binds a software-version row to a BootloaderSwVersion and a VersionActionListener. The
 * constructor keeps the row and two image buttons from ten mapped views and creates three
 * IndexClickListeners numbered 1 to 3. setVariable and setCallback flag changes in dirtyFlags and
 * request a rebind. executeBindings attaches the listeners on the first pass and hands swVersion
 * to the row when it changes. Each click lands in select, which forwards the current swVersion to
 * one of three callback methods.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.bootloader.BootloaderSwVersion;
import com.zenberel.comfocontrol.ui.cloud.fwmanagement.FupSwVersionRow;

import ui.click.IndexClickListener;

public final class SwVersionRowBinding extends SwVersionRowBaseBinding implements
                                                                                      IndexClickListener.IndexCallback
{

    @Nullable
    public static final SparseIntArray viewIdMap;

    static {
        // Slots 3 to 9 come from these ids; slots 0 to 2 are the row and the two buttons.
        // mapBindings is given 10, one more than the largest slot, and that count must grow if an
        // entry is added.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.versioncontainer, 3);
        viewIdMap.put(R.id.versiontitle, 4);
        viewIdMap.put(R.id.versionvalue, 5);
        viewIdMap.put(R.id.country, 6);
        viewIdMap.put(R.id.versiondescription, 7);
        viewIdMap.put(R.id.versionbeta, 8);
        viewIdMap.put(R.id.progressbar, 9);
    }

    @NonNull
    public final FupSwVersionRow versionRow;

    @Nullable
    public final IndexClickListener thirdClickListener;

    @Nullable
    public final IndexClickListener firstClickListener;

    @Nullable
    public final IndexClickListener secondClickListener;

    // bit 0: swVersion, bit 1: callback, bit 2: click listeners
    public long dirtyFlags = -1L;

    public SwVersionRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, viewIdMap));
    }

    private SwVersionRowBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageButton) bindings[1], (ImageButton) bindings[2]);
        // the remaining views carry no bindings; the casts only check their types
        TextView country = (TextView) bindings[6];
        ProgressBar progressBar = (ProgressBar) bindings[9];
        TextView versionBeta = (TextView) bindings[8];
        RelativeLayout versionContainer = (RelativeLayout) bindings[3];
        TextView versionDescription = (TextView) bindings[7];
        TextView versionTitle = (TextView) bindings[4];
        TextView versionValue = (TextView) bindings[5];
        // Only the row and the two buttons keep references and have their layout tags cleared.
        this.versionRow = (FupSwVersionRow) bindings[0];
        this.versionRow.setTag(null);

        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        setRootTag(root);
        // listeners
        this.thirdClickListener = new IndexClickListener(this, 3);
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
            // Bit 2 alone both reattaches the three listeners and, because 4 & 0x5 = 4, calls
            // setSwVersion.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 16 assigns swVersion directly and id 2 delegates to setCallback; other ids return
        // false, and a wrong type fails its cast.
        if (16 == variableId) {
            this.swVersion = (BootloaderSwVersion) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(16);
            super.requestRebind();
        }
        else if (2 == variableId) {
            setCallback((FupSwVersionRow.VersionActionListener) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 1 appears in no mask that executeBindings checks, so no view changes; select reads the
     * callback afresh on every click.
     */
    public final void setCallback(@Nullable FupSwVersionRow.VersionActionListener Callback) {
        this.callback = Callback;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Example: after only a swVersion change the flags are 1, so 1 & 0x4 = 0 leaves the
        // listeners alone and 1 & 0x5 = 1 calls setSwVersion. Taking and zeroing the flags in one
        // locked step keeps a concurrent setter's bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BootloaderSwVersion swVersion = this.swVersion;

        if ((dirtyFlags & 0x4L) != 0) {
            this.versionRow.setOnClickListener(firstClickListener);
            this.firstButton.setOnClickListener(secondClickListener);
            this.secondButton.setOnClickListener(thirdClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.versionRow.setSwVersion(swVersion);
        }
    }

    @Override
    public final void select(int sourceId) {
        // Source 1 (the row) calls onDownloadRequest, source 2 (firstButton) calls onVersionAction
        // and source 3 (secondButton) calls onOpenDetails. Each passes the current swVersion,
        // possibly null, and does nothing when no callback is set.
        if (sourceId == 1) {
            FupSwVersionRow.VersionActionListener callback = this.callback;
            BootloaderSwVersion swVersion = this.swVersion;
            if (callback != null) {
                callback.onDownloadRequest(swVersion);
            }
        }
        else if (sourceId == 2) {
            FupSwVersionRow.VersionActionListener callback = this.callback;
            BootloaderSwVersion swVersion = this.swVersion;
            if (callback != null) {
                callback.onVersionAction(swVersion);
            }
        }
        else if (sourceId == 3) {
            FupSwVersionRow.VersionActionListener callback = this.callback;
            BootloaderSwVersion swVersion = this.swVersion;
            if (callback != null) {
                callback.onOpenDetails(swVersion);
            }
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
