/*
 * Binds the dashboard control layout on the shared control base. The constructor maps nineteen
 * slots and invalidates everything. setVariable takes the ventilation unit (id 19), which sets bit
 * 0x1 and schedules a rebind, and a boosting flag (id 11), which is only stored. executeBindings
 * then gives the unit to the boost view. No view in this layout depends on boosting, so nothing is
 * redrawn when it changes.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardCardView;

public final class DashboardControlBindingImpl extends DashboardControlBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 2 to 18 belong to these ids; slot 0 is the root LinearLayout and slot 1 the boost
    // view.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.error_textview, 2);
    sViewsWithIds.put(R.id.dashboard_manual_switch, 3);
    sViewsWithIds.put(R.id.linearLayout2, 4);
    sViewsWithIds.put(R.id.co2TextView, 5);
    sViewsWithIds.put(R.id.co2IndicatorHolder, 6);
    sViewsWithIds.put(R.id.co2Indicator, 7);
    sViewsWithIds.put(R.id.co2Verdict, 8);
    sViewsWithIds.put(R.id.coolIcon, 9);
    sViewsWithIds.put(R.id.heatIcon, 10);
    sViewsWithIds.put(R.id.bypassIcon, 11);
    sViewsWithIds.put(R.id.left_status_textview, 12);
    sViewsWithIds.put(R.id.outside_textview, 13);
    sViewsWithIds.put(R.id.airflow_textview, 14);
    sViewsWithIds.put(R.id.away_button, 15);
    sViewsWithIds.put(R.id.boost_button, 16);
    sViewsWithIds.put(R.id.plus_button, 17);
    sViewsWithIds.put(R.id.minus_button, 18);
  }

  public DashboardControlBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Nineteen slots: the root, the boost view and the seventeen ids above; the count must cover
    // the highest slot, 18.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
  }
  private DashboardControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (DashboardBoostView) bindings[1]
        );
    // the remaining views are only type-checked
    TextView airflowTextView = (TextView) bindings[14];
    // Each cast throws ClassCastException if the layout puts a different view type at that slot,
    // so the layout and these types must change together.
    DashboardCardView awayButton = (DashboardCardView) bindings[15];
    DashboardCardView boostButton = (DashboardCardView) bindings[16];
    ImageView bypassIcon = (ImageView) bindings[11];
    TextView co2Indicator = (TextView) bindings[7];
    LinearLayout co2IndicatorHolder = (LinearLayout) bindings[6];
    TextView co2TextView = (TextView) bindings[5];
    TextView co2Verdict = (TextView) bindings[8];
    ImageView coolIcon = (ImageView) bindings[9];
    SwitchCompat dashboardManualSwitch = (SwitchCompat) bindings[3];
    View errorTextView = (View) bindings[2];
    ImageView heatIcon = (ImageView) bindings[10];
    TextView leftStatusTextView = (TextView) bindings[12];
    LinearLayout linearLayout2 = (LinearLayout) bindings[4];
    View minusButton = (View) bindings[18];
    TextView outsideTextView = (TextView) bindings[13];
    View plusButton = (View) bindings[17];
    this.boostView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // The invalidate bit here is 0x4, and 0x2 stays unused because the boosting value never
        // gets a flag in this class.
        mDirtyFlags = 0x4L;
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
    // For id 19 the unit is stored, bit 0x1 is set, listeners are told and a rebind is requested.
    // For id 11 the (boolean) cast unboxes the argument, so a null value throws
    // NullPointerException.
    if (19 == variableId) {
      this.mVentilationUnit = (VentilationControl) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(19);
      super.requestRebind();
    }
    else if (11 == variableId) {
      // stored only, no rebind for this layout
      this.mBoosting = (boolean) variable;
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base registers zero observable fields, so there is never a field change to handle.
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags in one locked step keeps a concurrent setVariable from being
    // cleared before it is bound.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    app.callbacks.VentilationControl ventilationUnit = mVentilationUnit;

    // Mask 0x5 is the unit bit or the invalidate bit. For example, flags 0x4 after construction
    // give 0x4 & 0x5 = 4, so the boost view is set on the first pass.
    if ((dirtyFlags & 0x5L) != 0) {
      this.boostView.setVentilationUnit(ventilationUnit);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ventilationUnit
      flag 2 (0x4L): null
    flag mapping end*/
}
