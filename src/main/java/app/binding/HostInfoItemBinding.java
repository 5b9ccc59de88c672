/*
 * Binds one discovered host: its address and title go into two text views, and a click on the
 * container passes the host to the action. Setters set dirty bits (0x1 action, 0x2 host info, 0x4
 * full rebind), notify their id and request a rebind. executeBindings clears the bits under the
 * lock and refreshes only what changed.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.discovery.DiscoveredGateway;
import app.ui.ConnectionState;
import ui.click.IndexClickListener;

public final class HostInfoItemBinding extends HostInfoBinding implements IndexClickListener.IndexCallback {
    @NonNull
    public final LinearLayoutCompat container;
    @Nullable
    public final IndexClickListener clickListener;
    public long dirtyFlags = -1;

    public HostInfoItemBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Three views are mapped: index 0 is the container, 1 the address text and 2 the title
        // text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private HostInfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2]);
        this.addressView.setTag(null);
        this.infoView.setTag(null);
        this.container = (LinearLayoutCompat) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // The listener is given this binding and id 1. select ignores the id, so every click on
        // the container takes the same path.
        this.clickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void select(int arg0) {
        ConnectionState viewModel = this.action;
        DiscoveredGateway viewModelHostInfo = this.hostInfo;
        boolean viewModelNonNull = (viewModel != null);



        if (viewModelNonNull) {

            viewModel.onItemSelected(viewModelHostInfo);
        }
    }
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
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
        if (2 == variableId) {
            // Bit 0x1 is not tested in executeBindings, so a new action updates no view and only
            // matters at the next click.
            this.action = (ConnectionState) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }

            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else if (5 == variableId) {
            setHostInfo((DiscoveredGateway) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public final void setHostInfo(@Nullable DiscoveredGateway hostInfo) {
        this.hostInfo = hostInfo;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(5);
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
            this.dirtyFlags = 0;
        }
        DiscoveredGateway hostInfo = this.hostInfo;
        // Nonzero when the host info was set or a full rebind is pending.
        long hostInfoChanged = dirtyFlags & 0x6L;
        String hostInfoAddressHostAddress = null;
        String hostInfoGetTitle = null;

        // With a null host info both strings stay null, so the text views are emptied rather than
        // left showing the previous host.
        if (hostInfoChanged != 0 && hostInfo != null) {
            hostInfoAddressHostAddress = hostInfo.address.getHostAddress();
            hostInfoGetTitle = hostInfo.getTitle();
        }
        if (hostInfoChanged != 0) {
            TextViewBindingAdapter.setText(this.addressView, hostInfoAddressHostAddress);
            TextViewBindingAdapter.setText(this.infoView, hostInfoGetTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
    }
}
