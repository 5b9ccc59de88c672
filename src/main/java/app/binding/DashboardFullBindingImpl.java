/*
 * Binds the full dashboard layout on the same control base, but here the boosting flag drives the
 * shape of the layout. setVariable or setBoosting stores a value, sets its dirty bit and schedules
 * a rebind. executeBindings then gives the unit to the boost view. When boosting or the invalidate
 * bit is set, it also switches the orientation of three containers, the weight sum of one and the
 * weight of a spacer. Those five containers have no ids in sViewsWithIds, so the constructor keeps
 * them as fields.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.callbacks.VentilationControl;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardCardView;

public final class DashboardFullBindingImpl extends DashboardControlBinding  {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slots 7 to 30 hold these ids; slots 0 to 6 are the root, the five containers and the boost
    // view at slot 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.error_textview, 7);
    sViewsWithIds.put(R.id.dashboard_manual_switch, 8);
    sViewsWithIds.put(R.id.co2TextView, 9);
    sViewsWithIds.put(R.id.co2IndicatorHolder, 10);
    sViewsWithIds.put(R.id.co2Indicator, 11);
    sViewsWithIds.put(R.id.co2Verdict, 12);
    sViewsWithIds.put(R.id.constraintsTextView, 13);
    sViewsWithIds.put(R.id.coolIcon, 14);
    sViewsWithIds.put(R.id.heatIcon, 15);
    sViewsWithIds.put(R.id.bypassIcon, 16);
    sViewsWithIds.put(R.id.left_status_textview, 17);
    sViewsWithIds.put(R.id.outside_textview, 18);
    sViewsWithIds.put(R.id.airflow_textview, 19);
    sViewsWithIds.put(R.id.plus_button, 20);
    sViewsWithIds.put(R.id.minus_button, 21);
    sViewsWithIds.put(R.id.textView, 22);
    sViewsWithIds.put(R.id.boost_button, 23);
    sViewsWithIds.put(R.id.temp_profile_button, 24);
    sViewsWithIds.put(R.id.away_button, 25);
    sViewsWithIds.put(R.id.comfocool_card, 26);
    sViewsWithIds.put(R.id.comfocool_button, 27);
    sViewsWithIds.put(R.id.comfohood_card, 28);
    sViewsWithIds.put(R.id.comfohood_button, 29);
    sViewsWithIds.put(R.id.spacer_card, 30);
  }
  // views
  @NonNull
  public final LinearLayout mboundView1;
  @NonNull
  public final LinearLayout mboundView2;
  @NonNull
  public final LinearLayout mboundView4;
  @NonNull
  public final LinearLayout mboundView5;
  @NonNull
  public final LinearLayout mboundView6;

  public DashboardFullBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
    // Thirty-one slots, up to the spacer card at slot 30.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, null, sViewsWithIds));
  }
  private DashboardFullBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Unlike the control layout, the boost view sits at slot 3 here.
    super(bindingComponent, root
        , (DashboardBoostView) bindings[3]
        );
    // the remaining views are only type-checked
    TextView airflowTextView = (TextView) bindings[19];
    DashboardCardView awayButton = (DashboardCardView) bindings[25];
    DashboardCardView boostButton = (DashboardCardView) bindings[23];
    ImageView bypassIcon = (ImageView) bindings[16];
    TextView co2Indicator = (TextView) bindings[11];
    LinearLayout co2IndicatorHolder = (LinearLayout) bindings[10];
    TextView co2TextView = (TextView) bindings[9];
    TextView co2Verdict = (TextView) bindings[12];
    DashboardCardView comfocoolButton = (DashboardCardView) bindings[27];
    CardView comfocoolCard = (CardView) bindings[26];
    DashboardCardView comfohoodButton = (DashboardCardView) bindings[29];
    CardView comfohoodCard = (CardView) bindings[28];
    TextView constraintsTextView = (TextView) bindings[13];
    ImageView coolIcon = (ImageView) bindings[14];
    SwitchCompat dashboardManualSwitch = (SwitchCompat) bindings[8];
    View errorTextView = (View) bindings[7];
    ImageView heatIcon = (ImageView) bindings[15];
    TextView leftStatusTextView = (TextView) bindings[17];
    View minusButton = (View) bindings[21];
    TextView outsideTextView = (TextView) bindings[18];
    View plusButton = (View) bindings[20];
    CardView spacerCard = (CardView) bindings[30];
    DashboardCardView tempProfileButton = (DashboardCardView) bindings[24];
    TextView textView = (TextView) bindings[22];
    this.boostView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    // These containers are the targets of the boosting bindings, so unlike the views above they
    // are kept in fields.
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (LinearLayout) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (LinearLayout) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Bit 0x4 is the invalidate bit; executeBindings masks it in with both the unit check
        // (0x5) and the boosting check (0x6), so one full pass sets everything.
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
    if (19 == variableId) {
      this.mVentilationUnit = (VentilationControl) variable;
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(19);
      super.requestRebind();
    }
    else if (11 == variableId) {
      // Delegates to setBoosting so that both paths set bit 0x2; a null argument makes the
      // unboxing cast throw NullPointerException.
      setBoosting((boolean) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the value, sets bit 0x2, notifies listeners of id 11 and requests a rebind; the layout
   * changes happen later in executeBindings, not here.
   */
  public final void setBoosting(boolean boosting) {
    this.mBoosting = boosting;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These zero defaults are never applied, because the block that uses them runs only under the
    // same 0x6 mask that assigns them.
    int rowOrientation = 0;
    int weightSum = 0;
    int spacerWeight = 0;
    int columnOrientation = 0;
    app.callbacks.VentilationControl ventilationUnit = mVentilationUnit;
    boolean boosting = mBoosting;

    // Worked values: boosting true gives weightSum 4, spacerWeight 3, rowOrientation VERTICAL and
    // columnOrientation HORIZONTAL; false gives 3, 2, HORIZONTAL and VERTICAL.
    if ((dirtyFlags & 0x6L) != 0) {
        // branch flags, not read afterwards
        if (boosting) {
            dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L;
        } else {
            dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L;
        }
        weightSum = ((boosting) ? (4) : (3));
        spacerWeight = ((boosting) ? (3) : (2));
        rowOrientation = ((boosting) ? (LinearLayout.VERTICAL) : (LinearLayout.HORIZONTAL));
        columnOrientation = ((boosting) ? (LinearLayout.HORIZONTAL) : (LinearLayout.VERTICAL));
    }
    // Runs for the unit bit or the invalidate bit, so a change to boosting alone (flags 0x2)
    // leaves the boost view untouched.
    if ((dirtyFlags & 0x5L) != 0) {
      this.boostView.setVentilationUnit(ventilationUnit);
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.mboundView1.setOrientation(rowOrientation);
      this.mboundView2.setWeightSum(weightSum);
      // The cast expects mboundView4 to carry LinearLayout params. The new params copy only the
      // width and height and set the weight, so margins and gravity take the constructor defaults.
      // setLayoutParams then asks for a relayout with the new weight.
      LinearLayout.LayoutParams spacerParams = (LinearLayout.LayoutParams) this.mboundView4.getLayoutParams();
      this.mboundView4.setLayoutParams(new LinearLayout.LayoutParams(spacerParams.width, spacerParams.height, spacerWeight));
      this.mboundView5.setOrientation(columnOrientation);
      this.mboundView6.setOrientation(columnOrientation);
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ventilationUnit
      flag 1 (0x2L): boosting
      flag 2 (0x4L): null
    flag mapping end*/
}
