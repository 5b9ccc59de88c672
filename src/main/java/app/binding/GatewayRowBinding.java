/*
 * Binds one gateway row: label text, status label, expand icon and a clickable container. Each
 * setter stores its value, sets one dirty bit, notifies its property id and requests a rebind.
 * executeBindings then takes a snapshot of the bits, clears them under the lock, and touches only
 * the views whose mask matches. Bit 0x40 is in every mask, so invalidateAll refreshes the whole
 * row. A click reaches select, which hands the current gateway to the action.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.common.GatewayStatusLabel;

import app.ui.ConnectionState;
import gateway.Gateway;
import ui.click.IndexClickListener;

public final class GatewayRowBinding extends StateTextBinding implements IndexClickListener.IndexCallback {

    /**
     * Bits: 0x1 compact, 0x2 label, 0x4 showStatus, 0x8 gateway, 0x10 expanded, 0x20 action, 0x40
     * full rebind. The initial all-ones value is replaced by 0x40 when the constructor calls
     * invalidateAll.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final RelativeLayout container;
    @NonNull
    public final GatewayStatusLabel statusLabel;
    @NonNull
    public final AppCompatImageView iconView;
    @Nullable
    public final IndexClickListener clickListener;

    public GatewayRowBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // mapBindings collects four views into an array: index 0 is the container, 1 the label
        // text, 2 the status label and 3 the icon. The private constructor unpacks them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null));
    }

    private GatewayRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        this.textView.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.statusLabel = (GatewayStatusLabel) bindings[2];
        this.statusLabel.setTag(null);
        this.iconView = (AppCompatImageView) bindings[3];
        this.iconView.setTag(null);
        setRootTag(root);
        // The listener is given this binding and id 1. select ignores the id, so every click on
        // the container takes the same path.
        this.clickListener = new IndexClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void select(int arg0) {
        Gateway gateway = this.gateway;
        ConnectionState viewModel = this.action;
        if (viewModel != null) {
            viewModel.onItemSelected(gateway);
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The bits are assigned rather than ORed. Any pending partial bits are covered
                // anyway, because 0x40 is part of every mask tested in executeBindings.
                dirtyFlags = 0x40L;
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
        if (3 == variableId) {
            this.compact = (boolean) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }

            notifyPropertyChanged(3);
            super.requestRebind();
        }
        else if (9 == variableId) {
            setLabel((String) variable);
        }
        else if (15 == variableId) {
            setShowStatus((boolean) variable);
        }
        else if (8 == variableId) {
            setGateway((Gateway) variable);
        }
        else if (12 == variableId) {
            setExpanded((boolean) variable);
        }
        else if (2 == variableId) {
            setAction((ConnectionState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public final void setLabel(@Nullable String label) {
        this.label = label;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }

        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public final void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }

        notifyPropertyChanged(15);
        super.requestRebind();
    }
    public final void setGateway(@Nullable Gateway gateway) {
        this.gateway = gateway;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }

        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }

        notifyPropertyChanged(12);
        super.requestRebind();
    }
    /**
     * Bit 0x20 matches no mask in executeBindings, so a new action refreshes no view. The action
     * matters only when select runs on the next click.
     */
    public final void setAction(@Nullable ConnectionState action) {
        this.action = action;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }

        notifyPropertyChanged(2);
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
            // Copying and zeroing under the lock means a setter that runs during this pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean compact = this.compact;
        String label = this.label;
        boolean showStatus = this.showStatus;
        Gateway gateway = this.gateway;
        boolean expanded = this.expanded;

        float labelSize;
        float labelMargin;
        int statusVisibility;
        int expandButtonVisibility;

        // Compact drives both size and margin: true picks text_size_small and text_margin_small,
        // false picks text_size_large and text_margin_normal.
        if ((dirtyFlags & 0x41L) != 0) {
            if((dirtyFlags & 0x41L) != 0) {
                if (compact) {
                    dirtyFlags |= 0x100L | 0x1000L;
                } else {
                    dirtyFlags |= 0x80L | 0x800L;
                }
            }
            labelSize = this.textView.getResources().getDimension(compact ? R.dimen.text_size_small : R.dimen.text_size_large);
            labelMargin = this.textView.getResources().getDimension(compact ? R.dimen.text_margin_small : R.dimen.text_margin_normal);
        } else {
            // These zeros are never applied, because the block that uses them tests the same 0x41
            // mask.
            labelSize = 0;
            labelMargin = 0;
        }

        if ((dirtyFlags & 0x44L) != 0) {
            if((dirtyFlags & 0x44L) != 0) {
                dirtyFlags |= showStatus ? 0x4000L : 0x2000L;
            }
            // GONE rather than INVISIBLE, so a hidden status label takes no room in the row; the
            // icon below follows the same rule with expanded.
            statusVisibility = (showStatus) ? View.VISIBLE : View.GONE;
        } else {
            statusVisibility = 0;
        }
        if ((dirtyFlags & 0x50L) != 0) {
            if((dirtyFlags & 0x50L) != 0) {
                dirtyFlags |= expanded ? 0x400L : 0x200L;
            }
            expandButtonVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            expandButtonVisibility = 0;
        }
        // Example: setLabel alone leaves 0x2, which misses 0x41. Size, margins and caps stay as
        // they were, and only the text block below runs.
        if ((dirtyFlags & 0x41L) != 0) {
            // The same margin is applied above and below the label
            int margin = (int) labelMargin;
            ViewGroup.MarginLayoutParams topParams = (ViewGroup.MarginLayoutParams) this.textView.getLayoutParams();
            topParams.setMargins(topParams.leftMargin, margin, topParams.rightMargin, topParams.bottomMargin);
            this.textView.setLayoutParams(topParams);
            // The params are read again after setLayoutParams and are the same object, so
            // topMargin still holds the value just written and only the bottom margin changes.
            ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) this.textView.getLayoutParams();
            bottomParams.setMargins(bottomParams.leftMargin, bottomParams.topMargin, bottomParams.rightMargin, margin);
            this.textView.setLayoutParams(bottomParams);
            TextViewBindingAdapter.setTextSize(this.textView, labelSize);
            // TextView.setAllCaps exists only from API 14, hence the guard. Compact rows show
            // their label in uppercase.
            if (ViewDataBinding.getBuildSdkInt() >= 14) {
                this.textView.setAllCaps(compact);
            }
        }
        if ((dirtyFlags & 0x42L) != 0) {
            TextViewBindingAdapter.setText(this.textView, label);
        }
        // The listener is attached only on a full rebind because the listener object never changes
        // after construction.
        if ((dirtyFlags & 0x40L) != 0) {
            this.container.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x44L) != 0) {
            this.statusLabel.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            this.statusLabel.setGateway(gateway);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.iconView.setVisibility(expandButtonVisibility);
        }
    }
}
