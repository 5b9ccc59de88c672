/*
 * Binds two strings to two TextViews under a LinearLayout. setVariable and setFirstText store a
 * string, set its bit in dirtyFlags and request a rebind. executeBindings then writes each changed
 * string to a view. secondText goes to firstView, which is slot 2 of the mapped views, and
 * firstText goes to secondView, which is slot 1.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LinearTitleValueBinding extends TitleValueBaseBinding {

    public LinearTitleValueBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private LinearTitleValueBinding(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[2], (TextView) bindings[1]);
        this.firstView.setTag(null);
        this.secondView.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // bit 0: secondText, bit 1: firstText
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
            // Bit 2 alone marks both views: 4 & 0x5 and 4 & 0x6 are both nonzero, so the next pass
            // writes both texts.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 sets secondText and id 10 goes through setFirstText; any other id returns false,
        // and a non-String value fails the cast.
        if (4 == variableId) {
            this.secondText = (String) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(4);
            super.requestRebind();
        }
        else if (10 == variableId) {
            setFirstText((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public final void setFirstText(@Nullable String FirstText) {
        this.firstText = FirstText;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Example: after only setFirstText the flags are 2, so 2 & 0x5 = 0 leaves firstView
        // untouched and 2 & 0x6 = 2 rewrites secondView. Reading and clearing the flags under the
        // lock keeps a concurrent setter's bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String secondText = this.secondText;
        String firstText = this.firstText;

        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.firstView, secondText);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.secondView, firstText);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
