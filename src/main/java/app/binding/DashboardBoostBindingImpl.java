/*
 * Binds the dashboard boost layout. The constructor maps the inflated views into a six-slot array,
 * clears their tags and marks everything dirty. setVariable stores the ventilation unit, sets bit
 * 0x1 and schedules a rebind. executeBindings, run later by the library, takes and clears the
 * flags and passes the unit to the boost view when bit 0x1 or 0x2 is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

public final class DashboardBoostBindingImpl extends DashboardBoostBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Maps layout view ids to slots in the bindings array; slot 0 (the root) and slot 1 (the boost
    // view) are not listed here, yet the constructor reads both from the array.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animate_empty, 2);
    sViewsWithIds.put(R.id.animate_boost, 3);
    sViewsWithIds.put(R.id.animate_full_boost, 4);
    sViewsWithIds.put(R.id.set_away, 5);
  }

  public DashboardBoostBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Six slots: the root, the boost view and the four buttons listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private DashboardBoostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (DashboardBoostView) bindings[1]
        );
    // the remaining views are only type-checked
    Button animateBoost = (Button) bindings[3];
    Button animateEmpty = (Button) bindings[2];
    Button animateFullBoost = (Button) bindings[4];
    Button setAway = (Button) bindings[5];
    // Tags are cleared once mapBindings has used them to find these views.
    this.boostView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Starts with every binding due, so the first pass pushes the unit to the boost view, and that
    // unit is null until setVariable is called.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // This is an assignment, not an OR: bit 0x2 alone already selects every binding in
        // executeBindings, so earlier bits add nothing.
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
    // Only id 19 is accepted; any other id returns false so the caller knows this layout has no
    // such variable.
    if (19 == variableId) {
      this.mVentilationUnit = (VentilationControl) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(19);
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
    // Flags are copied and zeroed under the lock, so a setVariable that runs during binding sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.callbacks.VentilationControl ventilationUnit = mVentilationUnit;

    // Mask 0x3 joins the unit bit and the invalidate bit. After construction the flags are 0x2,
    // and 0x2 & 0x3 = 2, so the view gets the unit even if setVariable was never called.
    if ((dirtyFlags & 0x3L) != 0) {
      this.boostView.setVentilationUnit(ventilationUnit);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ventilationUnit
      flag 1 (0x2L): null
    flag mapping end*/
}
