/*
 * Binds the top bar's gateway area. setGateway stores the gateway, sets bit 0x1, notifies id 8 and
 * requests a rebind. executeBindings passes the gateway to the status label when bit 0x1 or the
 * full-rebind bit 0x2 is set. The other top bar views are mapped by id but tied to no variable.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.GatewayStatusLabel;

import gateway.Gateway;

public final class TopbarGatewayBinding extends GatewayStatusBinding {
    public long dirtyFlags = -1;

    public TopbarGatewayBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Seven slots: 0 (container) and 1 (status label) are found by their binding tags, and 2
        // to 6 by the ids in viewIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, viewIds));
    }

    private TopbarGatewayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (LinearLayout) bindings[0], (GatewayStatusLabel) bindings[1]);
        final AppCompatImageView calendarImageView = (AppCompatImageView) bindings[5];
        final TextView calendarTextView = (TextView) bindings[6];
        final TextView topbarButton = (TextView) bindings[4];
        final AppCompatImageView topbarCloudImageView = (AppCompatImageView) bindings[2];
        final ProgressBar topbarProgressBar = (ProgressBar) bindings[3];
        this.container.setTag(null);
        this.statusLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Full-rebind bit. hasPendingBindings stays true until the next pass, so the
                // status label receives the gateway, or null, at least once.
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
        // Id 8 is the same gateway id that GatewayRowBinding accepts; any other id returns false.
        if (8 == variableId) {
            setGateway((Gateway) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setGateway(@Nullable Gateway gateway) {
        this.gateway = gateway;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }

        notifyPropertyChanged(8);
        super.requestRebind();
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
            // Snapshot and clear under the lock. A setGateway call during the pass sets a new bit
            // and requests another rebind rather than being lost.
            this.dirtyFlags = 0;
        }
        Gateway gateway = this.gateway;

        if ((dirtyFlags & 0x3L) != 0) {
            this.statusLabel.setGateway(gateway);
        }
    }
    @Nullable
    public static final SparseIntArray viewIds;
    static {
        // Filled during class initialization, which finishes before any constructor runs, so the
        // constructor can use it even though it is declared below.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.topbar_cloud_imageview, 2);
        viewIds.put(R.id.topbar_progressbar, 3);
        viewIds.put(R.id.topbar_button, 4);
        viewIds.put(R.id.calendar_imageview, 5);
        viewIds.put(R.id.calendar_textview, 6);
    }
}
