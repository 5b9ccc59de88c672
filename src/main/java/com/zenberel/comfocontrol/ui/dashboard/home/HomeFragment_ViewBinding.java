/*
 * Wires HomeFragment's view fields and listeners to the views inside a root view, and undoes that
 * wiring in unbind. The constructor looks up each view by id: optional ones, found with
 * findViewById or findOptionalViewAsType, may be null on layouts that lack them and then get no
 * listener, while required ones go through findRequiredView, which throws if the id is absent.
 * Each view that receives a listener is also kept in a field here so unbind can detach it. unbind
 * may run only once: it clears the target, nulls the fragment's view fields, then removes the
 * listeners.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenberel.comfocontrol.R;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and a null target marks the bindings as
   * cleared.
   */
  public HomeFragment target;

  /**
   * This and the following view fields hold the views that received a listener; the boost, away,
   * temp profile, comfocool, comfohood, plus and minus ones stay null when the layout has no such
   * view.
   */
  public View viewBoost;

  public View viewAway;

  public View viewTempProfile;

  public View viewComfocool;

  public View viewComfohood;

  public View viewManualSwitch;

  public View viewError;

  public View viewCo2Text;

  public View viewCo2Indicator;

  public View viewCo2Verdict;

  public View viewPlus;

  public View viewMinus;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Optional: dashboardBoostView stays null when the layout has no boost_view.
    target.dashboardBoostView = Utils.findOptionalViewAsType(source, R.id.boost_view, "field 'dashboardBoostView'", DashboardBoostView.class);
    View view;
    // Plain findViewById rather than findRequiredView, so a layout without the boost button leaves
    // boostCardView null and attaches no listener instead of failing; castView passes a null view
    // through as null.
    view = source.findViewById(R.id.boost_button);
    target.boostCardView = Utils.castView(view, R.id.boost_button, "field 'boostCardView'", DashboardCardView.class);
    if (view != null) {
      viewBoost = view;
      view.setOnClickListener(new BoostClickListener(target));
    }
    view = source.findViewById(R.id.away_button);
    target.awayCardView = Utils.castView(view, R.id.away_button, "field 'awayCardView'", DashboardCardView.class);
    if (view != null) {
      viewAway = view;
      view.setOnClickListener(new AwayClickListener(target));
    }
    view = source.findViewById(R.id.temp_profile_button);
    target.tempProfileCardView = Utils.castView(view, R.id.temp_profile_button, "field 'tempProfileCardView'", DashboardCardView.class);
    if (view != null) {
      viewTempProfile = view;
      view.setOnClickListener(new TempProfileClickListener(target));
    }
    // The comfocool card container is optional and bound separately from its button, which gets
    // the click listener.
    target.comfocoolCard = Utils.findOptionalViewAsType(source, R.id.comfocool_card, "field 'comfocoolCard'", CardView.class);
    view = source.findViewById(R.id.comfocool_button);
    target.comfocoolCardView = Utils.castView(view, R.id.comfocool_button, "field 'comfocoolCardView'", DashboardCardView.class);
    if (view != null) {
      viewComfocool = view;
      view.setOnClickListener(new ComfocoolClickListener(target));
    }
    target.comfohoodCard = Utils.findOptionalViewAsType(source, R.id.comfohood_card, "field 'comfohoodCard'", CardView.class);
    view = source.findViewById(R.id.comfohood_button);
    target.comfohoodCardView = Utils.castView(view, R.id.comfohood_button, "field 'comfohoodCardView'", DashboardCardView.class);
    if (view != null) {
      viewComfohood = view;
      view.setOnClickListener(new ComfohoodClickListener(target));
    }
    // The manual switch is required. It gets a checked-change listener, which fires on
    // programmatic setChecked or toggle calls as well as on user taps.
    view = Utils.findRequiredView(source, R.id.dashboard_manual_switch, "field 'manualSwitch'");
    target.manualSwitch = Utils.castView(view, R.id.dashboard_manual_switch, "field 'manualSwitch'", SwitchCompat.class);
    viewManualSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new ManualSwitchCheckedListener(target));
    // The error text view is required, so its listener is always attached and unbind detaches it
    // without a null check.
    view = Utils.findRequiredView(source, R.id.error_textview, "field 'errorTextView'");
    target.errorTextView = Utils.castView(view, R.id.error_textview, "field 'errorTextView'", TextView.class);
    viewError = view;
    view.setOnClickListener(new ErrorClickListener(target));
    // Text and icon views bound for display only; they get no listener and so have no field here
    // for unbind.
    target.airflowTextView = Utils.findRequiredViewAsType(source, R.id.airflow_textview, "field 'airflowTextView'", TextView.class);
    target.outsideTextView = Utils.findRequiredViewAsType(source, R.id.outside_textview, "field 'outsideTextView'", TextView.class);
    target.leftStatusTextView = Utils.findRequiredViewAsType(source, R.id.left_status_textview, "field 'leftStatusTextView'", TextView.class);
    // constraintsTextView is the one optional view in this group and stays null on layouts without
    // it.
    target.constraintsTextView = Utils.findOptionalViewAsType(source, R.id.constraintsTextView, "field 'constraintsTextView'", TextView.class);
    target.coolIcon = Utils.findRequiredViewAsType(source, R.id.coolIcon, "field 'coolIcon'", ImageView.class);
    target.heatIcon = Utils.findRequiredViewAsType(source, R.id.heatIcon, "field 'heatIcon'", ImageView.class);
    target.bypassIcon = Utils.findRequiredViewAsType(source, R.id.bypassIcon, "field 'bypassIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.co2TextView, "field 'co2TextView'");
    target.co2TextView = Utils.castView(view, R.id.co2TextView, "field 'co2TextView'", TextView.class);
    viewCo2Text = view;
    view.setOnClickListener(new Co2TextClickListener(target));
    // Bound as a plain View with no cast, since the fragment only needs it as a container.
    target.co2IndicatorHolder = Utils.findRequiredView(source, R.id.co2IndicatorHolder, "field 'co2IndicatorHolder'");
    view = Utils.findRequiredView(source, R.id.co2Indicator, "field 'co2Indicator'");
    target.co2Indicator = Utils.castView(view, R.id.co2Indicator, "field 'co2Indicator'", TextView.class);
    viewCo2Indicator = view;
    view.setOnClickListener(new Co2IndicatorClickListener(target));
    view = Utils.findRequiredView(source, R.id.co2Verdict, "field 'co2Verdict'");
    target.co2Verdict = Utils.castView(view, R.id.co2Verdict, "field 'co2Verdict'", TextView.class);
    viewCo2Verdict = view;
    view.setOnClickListener(new Co2VerdictClickListener(target));
    // Optional spacer card; null when the layout lacks it.
    target.spacerCard = Utils.findOptionalViewAsType(source, R.id.spacer_card, "field 'spacerCard'", CardView.class);
    // The plus and minus buttons are looked up only to attach their listeners; the fragment keeps
    // no field for them, and both are optional.
    view = source.findViewById(R.id.plus_button);
    if (view != null) {
      viewPlus = view;
      view.setOnClickListener(new PlusClickListener(target));
    }
    view = source.findViewById(R.id.minus_button);
    if (view != null) {
      viewMinus = view;
      view.setOnClickListener(new MinusClickListener(target));
    }
  }

  @Override
  @CallSuper
  public final void unbind() {
    HomeFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fragment
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment holds no views from this layout, and later reads of
    // these fields see null.
    target.dashboardBoostView = null;
    target.boostCardView = null;
    target.awayCardView = null;
    target.tempProfileCardView = null;
    target.comfocoolCard = null;
    target.comfocoolCardView = null;
    target.comfohoodCard = null;
    target.comfohoodCardView = null;
    target.manualSwitch = null;
    target.errorTextView = null;
    target.airflowTextView = null;
    target.outsideTextView = null;
    target.leftStatusTextView = null;
    target.constraintsTextView = null;
    target.coolIcon = null;
    target.heatIcon = null;
    target.bypassIcon = null;
    target.co2TextView = null;
    target.co2IndicatorHolder = null;
    target.co2Indicator = null;
    target.co2Verdict = null;
    target.spacerCard = null;

    // Optional views are null-checked because the constructor may never have found them.
    if (viewBoost != null) {
      viewBoost.setOnClickListener(null);
      viewBoost = null;
    }
    if (viewAway != null) {
      viewAway.setOnClickListener(null);
      viewAway = null;
    }
    if (viewTempProfile != null) {
      viewTempProfile.setOnClickListener(null);
      viewTempProfile = null;
    }
    if (viewComfocool != null) {
      viewComfocool.setOnClickListener(null);
      viewComfocool = null;
    }
    if (viewComfohood != null) {
      viewComfohood.setOnClickListener(null);
      viewComfohood = null;
    }
    ((CompoundButton) viewManualSwitch).setOnCheckedChangeListener(null);
    viewManualSwitch = null;
    // Required views were set before the constructor could return, so these need no null check.
    viewError.setOnClickListener(null);
    viewError = null;
    viewCo2Text.setOnClickListener(null);
    viewCo2Text = null;
    viewCo2Indicator.setOnClickListener(null);
    viewCo2Indicator = null;
    viewCo2Verdict.setOnClickListener(null);
    viewCo2Verdict = null;
    // Plus and minus are optional like the card buttons above, so each is checked before its
    // listener is removed.
    if (viewPlus != null) {
      viewPlus.setOnClickListener(null);
      viewPlus = null;
    }
    if (viewMinus != null) {
      viewMinus.setOnClickListener(null);
      viewMinus = null;
    }
  }
}
