/*
 * Binds a label layout whose root LinearLayout holds one TextView. setVariable with id 17 stores
 * the text, sets bit 0x1 and schedules a rebind, and executeBindings copies the text into the
 * view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public final class LabelTextBindingImpl extends LabelTextBinding  {

  public LabelTextBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // No id map is passed, so both slots, the root at 0 and the text view at 1, are found through
    // the layout's binding tags.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }
  private LabelTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (TextView) bindings[1]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    this.textView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // After this the flags are 0x2, which passes the 0x3 mask, so the first pass writes the
        // text even when it is still null.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any id other than 17 returns false and changes nothing.
    if (17 == variableId) {
      this.mText = (String) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(17);
      super.requestRebind();
    }
    else {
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
    long dirtyFlags = 0;
    // Flags are taken and zeroed under the lock, so a text set during binding is bound on the next
    // pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String text = mText;

    if ((dirtyFlags & 0x3L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textView, text);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): text
      flag 1 (0x2L): null
    flag mapping end*/
}
