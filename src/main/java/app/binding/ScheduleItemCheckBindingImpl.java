/*
 * Binds one schedule row, made of a title, a status label, a check box and a container, to an
 * entry and to busy, editable and callback values kept in the superclass. Setters store the value,
 * OR a bit into dirtyFlags under the object lock and request a rebind. executeBindings then takes
 * all pending bits at once and updates only the views whose masks those bits hit. Taps on the row
 * and on the check box reach select through two IndexClickListener instances.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.click.IndexClickListener;
import gateway.Gateway;
import app.ui.ConnectionState;

public final class ScheduleItemCheckBindingImpl extends StatusBaseBinding implements IndexClickListener.IndexCallback {
    @NonNull
    public final AppCompatCheckBox checkBox;
    @Nullable
    public final IndexClickListener checkClickListener;
    /**
     * Shared by the setters and executeBindings and only touched under the lock on this; it is -1
     * only until the constructor calls invalidateAll.
     */
    public long dirtyFlags;
    @NonNull
    public final LinearLayout container;
    @Nullable
    public final IndexClickListener rowClickListener;
    @NonNull
    public final TextView statusText;

    @Override
    public final void select(final int sourceId) {
        // Ids 1 (row) and 2 (check box) act alike: the entry and callback are read at tap time, so
        // the latest set values are used; a null callback or any other id does nothing.
        if (sourceId != 1) {
            if (sourceId == 2) {
                final Gateway.GatewayUserEntry status = super.status;
                final ConnectionState callback = super.callback;
                int hasCallback;
                if (callback != null) {
                    hasCallback = 1;
                }
                else {
                    hasCallback = 0;
                }
                if (hasCallback != 0) {
                    callback.onItemSelected(status);
                }
            }
        }
        else {
            final Gateway.GatewayUserEntry status2 = super.status;
            final ConnectionState callback2 = super.callback;
            int hasCallback2;
            if (callback2 != null) {
                hasCallback2 = 1;
            }
            else {
                hasCallback2 = 0;
            }
            if (hasCallback2 != 0) {
                callback2.onItemSelected(status2);
            }
        }
    }

    public ScheduleItemCheckBindingImpl(@NonNull final View view, @Nullable final DataBindingComponent dataBindingComponent) {
        // Indices 0 to 3 of the four mapped views are the container, check box, title and status
        // text.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, null, null));
    }

    // The views are mapped once before the superclass is constructed
    private ScheduleItemCheckBindingImpl(final DataBindingComponent dataBindingComponent, final View view, final Object[] mapBindings) {
        super(dataBindingComponent, view, (TextView) mapBindings[2]);
        this.dirtyFlags = -1L;
        super.titleView.setTag((Object)null);
        (this.container = (LinearLayout)mapBindings[0]).setTag((Object)null);
        (this.checkBox = (AppCompatCheckBox)mapBindings[1]).setTag((Object)null);
        (this.statusText = (TextView)mapBindings[3]).setTag((Object)null);
        this.setRootTag(view);
        // These ids are the sourceId values select receives.
        this.checkClickListener = new IndexClickListener((IndexClickListener.IndexCallback)this, 2);
        this.rowClickListener = new IndexClickListener((IndexClickListener.IndexCallback)this, 1);
        // Must follow the listener setup, since the first binding pass attaches the listeners only
        // under the invalidate-all bit.
        this.invalidateAll();
    }

    public final void setItem(@Nullable final Gateway.GatewayUserEntry status) {
        super.status = status;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public final void setCallback(@Nullable final ConnectionState callback) {
        super.callback = callback;
        synchronized (this) {
            // No view mask in executeBindings includes 0x4, so a pass caused by this setter
            // updates no view; the callback is only used in select.
            this.dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The stored value sets the check box's checked state under mask 0x18, not its visibility.
     */
    public final void setEditable(final boolean visible) {
        super.visible = visible;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Bits: 0x1 busy, 0x2 item, 0x4 callback, 0x8 editable, 0x10 invalidate all
        long dirtyFlags;
        // Taking and clearing the bits in one locked step means a setter running during this pass
        // sets bits for the next pass rather than losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final boolean busy = super.busy;
        final Gateway.GatewayUserEntry status = super.status;
        final boolean visible = super.visible;
        // Busy, item or full invalidation enter this branch; bit 0x400 marks busy true (0x200 busy
        // false), and only 0x400 is read below.
        final long busyDirtyFlags = dirtyFlags & 0x13L;
        if (busyDirtyFlags != 0L && busyDirtyFlags != 0L) {
            if (busy) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
        }
        final long statusDirtyFlags = dirtyFlags & 0x12L;
        final int gone = 8;
        Boolean active = null;
        String name;
        boolean inactive;
        int statusTextVisibility;
        if (statusDirtyFlags != 0L) {
            if (status != null) {
                name = status.userName;
                active = status.admin;
            }
            else {
                name = null;
            }
            // A null entry or a null admin value unboxes to false, so the row counts as inactive:
            // status null gives the status label GONE (8), while admin true gives VISIBLE (0).
            inactive = !ViewDataBinding.safeUnbox(active);
            if (statusDirtyFlags != 0L) {
                if (inactive) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
            statusTextVisibility = inactive ? 8 : 0;
        }
        else {
            name = null;
            inactive = false;
            statusTextVisibility = 0;
        }
        // When busy is true, inactive is derived again from the entry; this matters when only the
        // busy bit is pending and the branch above was skipped.
        if ((0x400L & dirtyFlags) != 0L) {
            inactive = !ViewDataBinding.safeUnbox(status != null ? status.admin : active);
            if ((dirtyFlags & 0x12L) != 0L) {
                if (inactive) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        final long checkBoxDirtyFlags = dirtyFlags & 0x13L;
        int checkBoxVisibility;
        if (checkBoxDirtyFlags != 0L) {
            // The check box is VISIBLE only when busy and not admin: busy true with admin false
            // gives 0, while busy false gives GONE (8) whatever the entry.
            if (!busy) {
                inactive = false;
            }
            if (checkBoxDirtyFlags != 0L) {
                dirtyFlags |= inactive ? 256L : 128L;
            }
            checkBoxVisibility = inactive ? 0 : gone;
        }
        else {
            checkBoxVisibility = 0;
        }
        if ((dirtyFlags & 0x12L) != 0x0L) {
            TextViewBindingAdapter.setText(super.titleView, (CharSequence)name);
            this.statusText.setVisibility(statusTextVisibility);
        }
        // Listeners are attached only on a full invalidation, as after construction or
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0x0L) {
            this.container.setOnClickListener((View.OnClickListener)this.rowClickListener);
            this.checkBox.setOnClickListener((View.OnClickListener)this.checkClickListener);
        }
        if ((dirtyFlags & 0x18L) != 0x0L) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, visible);
        }
        if ((dirtyFlags & 0x13L) != 0x0L) {
            this.checkBox.setVisibility(checkBoxVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Replaces rather than ORs the bits; every view mask in executeBindings includes 0x10, so the
     * next pass refreshes all views.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object o) {
        boolean handled = true;
        // Id 6 (busy) is handled inline with bit 0x1; ids 1, 2 and 14 go through their setters;
        // any other id changes nothing and returns false.
        if (6 == variableId) {
            super.busy = (Boolean)o;
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            this.notifyPropertyChanged(6);
            super.requestRebind();
        }
        else if (1 == variableId) {
            this.setItem((Gateway.GatewayUserEntry)o);
        }
        else if (2 == variableId) {
            this.setCallback((ConnectionState)o);
        }
        else if (14 == variableId) {
            this.setEditable((Boolean)o);
        }
        else {
            handled = false;
        }
        return handled;
    }
}
