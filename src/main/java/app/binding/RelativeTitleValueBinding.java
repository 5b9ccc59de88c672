/*
 * Binds two strings to two TextViews inside a RelativeLayout. Id 17 stores firstText and id 18,
 * through setSecondText, stores secondText; each marks its own bit and requests a rebind.
 * executeBindings writes firstText to firstView (slot 1) and secondText to secondView (slot 2),
 * each only when its bit or the bit 2 set by invalidateAll is present.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class RelativeTitleValueBinding extends TitleValueAltBaseBinding {

    public RelativeTitleValueBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private RelativeTitleValueBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1], (TextView) bindings[2]);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.firstView.setTag(null);
        this.secondView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // bit 0: firstText, bit 1: secondText
    public long dirtyFlags = -1L;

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
            // Only bit 2 is set. It lies in both masks, 0x5 and 0x6, so the next pass writes both
            // views.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 17 or 18 returns false and stores nothing; a non-String value fails
        // the cast.
        if (17 == variableId) {
            this.firstText = (String) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(17);
            super.requestRebind();
        }
        else if (18 == variableId) {
            setSecondText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setSecondText(@Nullable String SecondText) {
        this.secondText = SecondText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Example: after only a firstText change the flags are 1, so 1 & 0x5 = 1 rewrites
        // firstView and 1 & 0x6 = 0 skips secondView. The lock keeps a setter's bit from being
        // cleared mid-pass without a rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String firstText = this.firstText;
        String secondText = this.secondText;

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.firstView, firstText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.secondView, secondText);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
