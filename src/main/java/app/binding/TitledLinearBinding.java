/*
 * Binds a linear layout with a title. Variable id 17 stores the text and sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings writes the text to the view when either bit is set.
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

public final class TitledLinearBinding extends LabelBinding  {

    public long dirtyFlags = -1;

    public TitledLinearBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // Two views: index 0 is the linear layout, of which only the tag is cleared, and index 1
        // is the title text view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private TitledLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (TextView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with the full-rebind bit. Since 0x2 is inside the 0x3
                // mask, the next pass always rewrites the text.
                dirtyFlags = 0x2;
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
        if (17 == variableId) {
            this.text = (String) variable;
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }

            notifyPropertyChanged(17);
            super.requestRebind();
        }
        else {
            // Other ids are ignored and return false. This binding answers to id 17, not the 7
            // used by ItemTextBinding.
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
        String text = this.text;

        // Example: setting id 17 to null leaves 0x1, which hits 0x3, so null is handed to the view
        // and the title is emptied.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView, text);
        }
    }
}
