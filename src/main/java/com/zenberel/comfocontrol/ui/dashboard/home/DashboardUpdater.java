/*
 * Renders one kind of dashboard stream value onto the views of a HomeFragment. Each instance is
 * built with a fragment and an integer type, and accept casts the incoming object to whatever that
 * type expects, then writes into the matching fragment fields. Types 0 and 9 share the fragment's
 * changeCallback: type 0 may open an error alert and store its holder there, and type 9 dismisses
 * that alert and clears the field. Types 7 and 8 also write the comfoCoolEnabled and
 * comfoHoodEnabled flags back onto the fragment. Any type outside 0–15 falls to the default
 * branch, which expects a ControlMode, and a value of the wrong class for its type throws
 * ClassCastException.
 */
package com.zenberel.comfocontrol.ui.dashboard.home;

import android.graphics.drawable.GradientDrawable;
import android.text.format.DateUtils;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.res.ResourcesCompat;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.injection.Duration;
import app.injection.LogHelper;
import app.injection.Message2;
import device.model.ComfoCoolControl;
import app.dialog.DialogManager;
import app.milevex.ScheduleController;
import app.nodes.ErrorRegister;
import app.observable.ObservableList;
import app.util.ResourceResolver;
import ui.tasks.listeners.TaskActionHandler;
import app.callbacks.VentilationControl;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.javatuples.Pair;
import org.javatuples.Quartet;
import org.javatuples.Septet;
import org.javatuples.Triplet;
import org.slf4j.Logger;
import org.threeten.bp.Instant;

/**
 * Applies dashboard stream updates to the home fragment's views; {@code type} selects which update is handled.
 */
public final class DashboardUpdater implements Consumer {
    /**
     * Selects the branch taken in accept. It is fixed at construction, so one instance handles
     * only one value shape, and the caller must pair each type with the stream that emits that
     * shape.
     */
    public final int type;
    public final HomeFragment fragment;

    public DashboardUpdater(HomeFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    /**
     * Called once per emitted value. Almost every branch writes Android views, which the platform
     * only allows on the UI thread, so values must be delivered there.
     */
    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                HomeFragment homeFragment = this.fragment;
                ObservableList.ListSnapshot listSnapshot = (ObservableList.ListSnapshot) obj;
                Logger fragmentLogger = HomeFragment.logger;
                // An empty snapshot returns at once. Otherwise every entry is scanned, not just
                // the first.
                if (listSnapshot.items.size() > 0) {
                    int index = 0;
                    while (true) {
                        List list = listSnapshot.items;
                        if (index < list.size()) {
                            ErrorRegister.ErrorEntry errorEntry = (ErrorRegister.ErrorEntry) list.get(index);
                            // Opens the config-error alert at most once. The null check on
                            // changeCallback blocks a second alert while a holder is stored, and
                            // nothing is shown while the app state is SERVICE_PRINT. For example,
                            // two config_ERR entries in one snapshot yield one alert, because the
                            // first entry sets changeCallback before the second is tested.
                            if (errorEntry.message.equals("config_ERR") && homeFragment.changeCallback == null && AppModel.instance.stateRelay.getValue() != AppModel.AppState.SERVICE_PRINT) {
                                // The stored holder is what type 9 later dismisses and clears,
                                // which lets a later snapshot open the alert again.
                                homeFragment.changeCallback = DialogManager.instance.showErrorAlert(new Message2("Dashboard.config_ERR"), new TaskActionHandler(5));
                            }
                            index++;
                        } else {
                            return;
                        }
                    }
                }
                return;
            case 1:
                this.fragment.airflowTextView.setText((String) obj);
                return;
            case 2:
                this.fragment.outsideTextView.setText(ResourceResolver.resolveString((Message2) obj, this.fragment.getContext()));
                return;
            case 3:
                this.fragment.manualSwitch.setChecked(((Boolean) obj).booleanValue());
                return;
            case 4:
                HomeFragment homeFragment2 = this.fragment;
                Triplet triplet = (Triplet) obj;
                Logger logger = HomeFragment.logger;
                // Triplet layout: value0 is the active flag and value2 is the end instant.
                // Instant.MAX marks an open end and is handled like inactive, so the card shows
                // the off label, the plain boost icon and the default colour rather than a date.
                boolean booleanValue = ((Boolean) triplet.getValue0()).booleanValue();
                Instant instant = (Instant) triplet.getValue2();
                if (!booleanValue || instant == Instant.MAX) {
                    homeFragment2.boostCardView.setText(homeFragment2.getString(R.string.MileVexQScheduleComfoCoolValues_off));
                    homeFragment2.boostCardView.setImage(ResourcesCompat.getDrawable(homeFragment2.getResources(), R.drawable.ic_boost, null));
                    homeFragment2.boostCardView.setTextColor(ResourcesCompat.getColor(homeFragment2.getResources(), R.color.default_text_color, null));
                    return;
                }
                // Active with a finite end: shows the end time formatted by DateUtils, the
                // boost-on icon and the red colour.
                homeFragment2.boostCardView.setText(DateUtils.formatDateTime(homeFragment2.getContext(), instant.toEpochMilli(), 131093));
                homeFragment2.boostCardView.setImage(ResourcesCompat.getDrawable(homeFragment2.getResources(), R.drawable.ic_boost_on, null));
                homeFragment2.boostCardView.setTextColor(ResourcesCompat.getColor(homeFragment2.getResources(), R.color.zehnder_red_color, null));
                return;
            case 5:
                HomeFragment homeFragment3 = this.fragment;
                Pair pair = (Pair) obj;
                Logger logger2 = HomeFragment.logger;
                // Pair layout: value0 is the active flag and value1 is the end instant, which may
                // be null.
                boolean booleanValue2 = ((Boolean) pair.getValue0()).booleanValue();
                Instant instant2 = (Instant) pair.getValue1();
                if (booleanValue2) {
                    // Unlike boost, a null or Instant.MAX end still counts as active here: the
                    // card shows the generic on label instead of a time, with the same away icon
                    // and red colour.
                    if (instant2 == null || instant2 == Instant.MAX) {
                        homeFragment3.awayCardView.setText(homeFragment3.getString(R.string._on));
                    } else {
                        homeFragment3.awayCardView.setText(DateUtils.formatDateTime(homeFragment3.getContext(), instant2.toEpochMilli(), 131093));
                    }
                    homeFragment3.awayCardView.setImage(ResourcesCompat.getDrawable(homeFragment3.getResources(), R.drawable.ic_away_away, null));
                    homeFragment3.awayCardView.setTextColor(ResourcesCompat.getColor(homeFragment3.getResources(), R.color.zehnder_red_color, null));
                    return;
                }
                // Inactive: off label, home icon and default colour.
                homeFragment3.awayCardView.setText(homeFragment3.getString(R.string.MileVexQScheduleComfoCoolValues_off));
                homeFragment3.awayCardView.setImage(ResourcesCompat.getDrawable(homeFragment3.getResources(), R.drawable.ic_away_home, null));
                homeFragment3.awayCardView.setTextColor(ResourcesCompat.getColor(homeFragment3.getResources(), R.color.default_text_color, null));
                return;
            case 6:
                HomeFragment homeFragment4 = this.fragment;
                Optional optional = (Optional) obj;
                // When tempProfileCardView is null the update is dropped entirely.
                if (homeFragment4.tempProfileCardView != null) {
                    if (optional.isPresent()) {
                        homeFragment4.tempProfileCardView.setText(ResourceResolver.resolveString(((ScheduleController.ComfortProfile) optional.get()).description(), homeFragment4.getContext()));
                        // Profiles other than COOL, NORMAL and WARM update the text but keep
                        // whatever icon was set before.
                        switch ((ScheduleController.ComfortProfile) optional.get()) {
                            case COOL:
                                homeFragment4.tempProfileCardView.setImage(ResourcesCompat.getDrawable(homeFragment4.getResources(), R.drawable.ic_temp_low, null));
                                break;
                            case NORMAL:
                                homeFragment4.tempProfileCardView.setImage(ResourcesCompat.getDrawable(homeFragment4.getResources(), R.drawable.ic_temp_med, null));
                                break;
                            case WARM:
                                homeFragment4.tempProfileCardView.setImage(ResourcesCompat.getDrawable(homeFragment4.getResources(), R.drawable.ic_temp_hi, null));
                                break;
                            default:
                                break;
                        }
                    } else {
                        // An empty Optional clears the text and falls back to the
                        // medium-temperature icon.
                        homeFragment4.tempProfileCardView.setText("");
                        homeFragment4.tempProfileCardView.setImage(ResourcesCompat.getDrawable(homeFragment4.getResources(), R.drawable.ic_temp_med, null));
                    }
                    return;
                }
                return;
            case 7:
                HomeFragment homeFragment5 = this.fragment;
                Quartet quartet = (Quartet) obj;
                // Needs both the card view and its container. If either is null, nothing is
                // updated, including the comfoCoolEnabled flag on the fragment.
                if (homeFragment5.comfocoolCardView != null && homeFragment5.comfocoolCard != null) {
                    // Quartet layout: value0 is the enabled flag, value1 the active flag and
                    // value3 the end instant.
                    boolean comfoCoolEnabled = ((Boolean) quartet.getValue0()).booleanValue();
                    homeFragment5.comfoCoolEnabled = comfoCoolEnabled;
                    boolean booleanValue3 = ((Boolean) quartet.getValue1()).booleanValue();
                    Instant instant3 = (Instant) quartet.getValue3();
                    // The card is marked inactive exactly when the enabled flag is false.
                    homeFragment5.comfocoolCardView.setInactive(!comfoCoolEnabled);
                    if (comfoCoolEnabled) {
                        // Forces the container visible when enabled. Type 10 also sets this
                        // container's visibility, so the last emission of either stream wins.
                        homeFragment5.comfocoolCard.setVisibility(0);
                        if (booleanValue3) {
                            homeFragment5.comfocoolCardView.setText(homeFragment5.getString(R.string.MileVexQScheduleComfoCoolValues_off));
                            // A finite end instant is formatted into the right-hand text, and
                            // Instant.MAX shows the continuously label instead. Both use red text
                            // and the on icon. A null instant keeps the red colour but uses the
                            // plain icon and empty right-hand text.
                            if (instant3 != null) {
                                if (instant3 != Instant.MAX) {
                                    homeFragment5.comfocoolCardView.setRightText(DateUtils.formatDateTime(homeFragment5.getContext(), instant3.toEpochMilli(), 131093));
                                } else {
                                    homeFragment5.comfocoolCardView.setRightText(homeFragment5.getString(R.string._Continuously));
                                }
                                homeFragment5.comfocoolCardView.setTextColor(ResourcesCompat.getColor(homeFragment5.getResources(), R.color.zehnder_red_color, null));
                                homeFragment5.comfocoolCardView.setImage(ResourcesCompat.getDrawable(homeFragment5.getResources(), R.drawable.ic_comfocool_on, null));
                            } else {
                                homeFragment5.comfocoolCardView.setImage(ResourcesCompat.getDrawable(homeFragment5.getResources(), R.drawable.ic_comfocool, null));
                                homeFragment5.comfocoolCardView.setRightText("");
                                homeFragment5.comfocoolCardView.setTextColor(ResourcesCompat.getColor(homeFragment5.getResources(), R.color.zehnder_red_color, null));
                            }
                        } else {
                            // Enabled but not active: auto label, plain icon, no right-hand text,
                            // default colour.
                            homeFragment5.comfocoolCardView.setImage(ResourcesCompat.getDrawable(homeFragment5.getResources(), R.drawable.ic_comfocool, null));
                            homeFragment5.comfocoolCardView.setText(homeFragment5.getString(R.string.MileVexQScheduleComfoCoolValues_auto));
                            homeFragment5.comfocoolCardView.setRightText("");
                            homeFragment5.comfocoolCardView.setTextColor(ResourcesCompat.getColor(homeFragment5.getResources(), R.color.default_text_color, null));
                        }
                    } else {
                        // Disabled: not-installed label with the plain icon and default colour.
                        homeFragment5.comfocoolCardView.setImage(ResourcesCompat.getDrawable(homeFragment5.getResources(), R.drawable.ic_comfocool, null));
                        homeFragment5.comfocoolCardView.setText(homeFragment5.getString(R.string.Dashboard_comfoCoolButton_NotInstalled));
                        homeFragment5.comfocoolCardView.setRightText("");
                        homeFragment5.comfocoolCardView.setTextColor(ResourcesCompat.getColor(homeFragment5.getResources(), R.color.default_text_color, null));
                    }
                    return;
                }
                return;
            case 8:
                HomeFragment homeFragment6 = this.fragment;
                Septet septet = (Septet) obj;
                // Returns early, leaving comfoHoodEnabled unchanged, when either view is missing.
                if (homeFragment6.comfohoodCardView == null || homeFragment6.comfohoodCard == null) {
                    return;
                }
                // The output depends on value0 (enabled), value4 (active) and value6 (end instant)
                // of the Septet.
                homeFragment6.comfoHoodEnabled = ((Boolean) septet.getValue0()).booleanValue();
                boolean booleanValue4 = ((Boolean) septet.getValue2()).booleanValue();
                Duration duration = (Duration) septet.getValue3();
                boolean booleanValue5 = ((Boolean) septet.getValue4()).booleanValue();
                Instant instant4 = (Instant) septet.getValue6();
                homeFragment6.comfohoodCardView.setInactive(!homeFragment6.comfoHoodEnabled);
                if (homeFragment6.comfoHoodEnabled) {
                    if (booleanValue5) {
                        homeFragment6.comfohoodCardView.setText(homeFragment6.getString(R.string._on));
                        // Active without a finite end (null or Instant.MAX): red on label, plain
                        // icon, no right-hand text. With a finite end, the formatted time and the
                        // on icon are shown instead.
                        if (instant4 == null || instant4 == Instant.MAX) {
                            homeFragment6.comfohoodCardView.setImage(ResourcesCompat.getDrawable(homeFragment6.getResources(), R.drawable.ic_comfohood, null));
                            homeFragment6.comfohoodCardView.setRightText("");
                            homeFragment6.comfohoodCardView.setTextColor(ResourcesCompat.getColor(homeFragment6.getResources(), R.color.zehnder_red_color, null));
                        } else {
                            homeFragment6.comfohoodCardView.setRightText(DateUtils.formatDateTime(homeFragment6.getContext(), instant4.toEpochMilli(), 131093));
                            homeFragment6.comfohoodCardView.setTextColor(ResourcesCompat.getColor(homeFragment6.getResources(), R.color.zehnder_red_color, null));
                            homeFragment6.comfohoodCardView.setImage(ResourcesCompat.getDrawable(homeFragment6.getResources(), R.drawable.ic_comfohood_on, null));
                        }
                    } else {
                        // Enabled but not active: off label, plain icon, default colour.
                        homeFragment6.comfohoodCardView.setImage(ResourcesCompat.getDrawable(homeFragment6.getResources(), R.drawable.ic_comfohood, null));
                        homeFragment6.comfohoodCardView.setText(homeFragment6.getString(R.string._off));
                        homeFragment6.comfohoodCardView.setRightText("");
                        homeFragment6.comfohoodCardView.setTextColor(ResourcesCompat.getColor(homeFragment6.getResources(), R.color.default_text_color, null));
                    }
                } else {
                    // Disabled: not-installed label, plain icon, default colour.
                    homeFragment6.comfohoodCardView.setImage(ResourcesCompat.getDrawable(homeFragment6.getResources(), R.drawable.ic_comfohood, null));
                    homeFragment6.comfohoodCardView.setText(homeFragment6.getString(R.string.Dashboard_comfoHoodButton_NotInstalled));
                    homeFragment6.comfohoodCardView.setRightText("");
                    homeFragment6.comfohoodCardView.setTextColor(ResourcesCompat.getColor(homeFragment6.getResources(), R.color.default_text_color, null));
                }
                return;
            case 9:
                HomeFragment homeFragment7 = this.fragment;
                AppModel.AppState appState = (AppModel.AppState) obj;
                // Any emitted state dismisses the stored alert, whatever its value. Clearing
                // changeCallback afterwards lets type 0 show the alert again on a later
                // config_ERR.
                DialogManager.AlertDialogHolder alertHandle = homeFragment7.changeCallback;
                if (alertHandle != null) {
                    AppCompatDialog alertDialog = alertHandle.dialog;
                    // The holder may carry no dialog, so only the dismiss is guarded. The field is
                    // cleared either way.
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                    homeFragment7.changeCallback = null;
                }
                return;
            case 10:
                HomeFragment homeFragment8 = this.fragment;
                Pair pair2 = (Pair) obj;
                Logger logger5 = HomeFragment.logger;
                boolean booleanValue6 = ((Boolean) pair2.getValue0()).booleanValue();
                boolean booleanValue7 = ((Boolean) pair2.getValue1()).booleanValue();
                // Each card is VISIBLE (0) when its flag is set and GONE (8) otherwise.
                homeFragment8.comfocoolCard.setVisibility(booleanValue6 ? 0 : 8);
                homeFragment8.comfohoodCard.setVisibility(booleanValue7 ? 0 : 8);
                // The spacer is GONE only when both cards show. Otherwise it is INVISIBLE (4) and
                // keeps its space. For example, (true, false) shows the cool card, removes the
                // hood card and leaves an invisible spacer beside it.
                homeFragment8.spacerCard.setVisibility(booleanValue6 && booleanValue7 ? 8 : 4);
                return;
            case 11:
                // The bypass icon is VISIBLE only for a present value above zero. An empty
                // Optional, zero or a negative value makes it GONE.
                this.fragment.bypassIcon.setVisibility(((Optional) obj).isPresent() && ((Integer) ((Optional) obj).get()).intValue() > 0 ? 0 : 8);
                return;
            case 12:
                HomeFragment homeFragment9 = this.fragment;
                Pair pair3 = (Pair) obj;
                Logger logger6 = HomeFragment.logger;
                // Both Pair values are Optionals, and an empty one becomes null here.
                ComfoCoolControl.CompressorState compressorState = (ComfoCoolControl.CompressorState) ((Optional) pair3.getValue0()).orElse(null);
                Integer num = (Integer) ((Optional) pair3.getValue1()).orElse(null);
                // A compressor state of ON wins and shows the cool icon even if the integer is
                // positive. Otherwise a positive integer shows the heat icon, and a null or
                // non-positive one hides both. For example, (empty, 3) shows heat, and (ON, 3)
                // shows cool.
                if (compressorState == ComfoCoolControl.CompressorState.ON) {
                    homeFragment9.coolIcon.setVisibility(0);
                    homeFragment9.heatIcon.setVisibility(8);
                } else if (num == null || num.intValue() <= 0) {
                    homeFragment9.coolIcon.setVisibility(8);
                    homeFragment9.heatIcon.setVisibility(8);
                } else {
                    homeFragment9.coolIcon.setVisibility(8);
                    homeFragment9.heatIcon.setVisibility(0);
                }
                return;
            case 13:
                HomeFragment homeFragment10 = this.fragment;
                VentilationControl.AirQuality airQuality = (VentilationControl.AirQuality) obj;
                Logger logger7 = HomeFragment.logger;
                LogHelper.debug(HomeFragment.logger, () -> "airQuality: " + airQuality);
                // UNSPECIFIED hides the CO₂ text and indicator. GOOD, AVERAGE and BAD show both,
                // with the text built from level.co2Level, e.g. a level of 850 gives "CO₂ 850ppm".
                switch (airQuality.quality) {
                    case UNSPECIFIED:
                        homeFragment10.co2TextView.setVisibility(8);
                        homeFragment10.co2IndicatorHolder.setVisibility(8);
                        break;
                    case GOOD:
                    case AVERAGE:
                    case BAD:
                        homeFragment10.co2TextView.setVisibility(0);
                        homeFragment10.co2IndicatorHolder.setVisibility(0);
                        homeFragment10.co2TextView.setText("CO₂ " + airQuality.level.co2Level + "ppm");
                        break;
                    default:
                        break;
                }
                // Requires co2TextView's background to be a GradientDrawable. Any other drawable
                // throws ClassCastException here, before the indicator colour and verdict are set.
                GradientDrawable gradientDrawable = (GradientDrawable) homeFragment10.co2TextView.getBackground();
                // Sets the indicator colour and verdict text per quality. UNSPECIFIED leaves both
                // as they were, and they are hidden with the text view only if their own views are
                // inside co2IndicatorHolder.
                switch (airQuality.quality) {
                    case GOOD:
                        homeFragment10.co2Indicator.setTextColor(homeFragment10.getResources().getColor(R.color.co2_good));
                        homeFragment10.co2Verdict.setText(R.string.Dashboard_co2Good);
                        return;
                    case AVERAGE:
                        homeFragment10.co2Indicator.setTextColor(homeFragment10.getResources().getColor(R.color.co2_high));
                        homeFragment10.co2Verdict.setText(R.string.Dashboard_co2High);
                        return;
                    case BAD:
                        homeFragment10.co2Indicator.setTextColor(homeFragment10.getResources().getColor(R.color.co2_toohigh));
                        homeFragment10.co2Verdict.setText(R.string.Dashboard_co2TooHigh);
                        return;
                    default:
                        return;
                }
            case 14:
                HomeFragment homeFragment11 = this.fragment;
                ObservableList.ListSnapshot listSnapshot2 = (ObservableList.ListSnapshot) obj;
                Logger logger8 = HomeFragment.logger;
                int size = listSnapshot2.items.size();
                // Zero entries hide the label, and one entry uses the singular string. Larger
                // counts are formatted into the plural string with the default locale, e.g. a size
                // of 3 fills the placeholder with 3.
                if (size > 0) {
                    homeFragment11.errorTextView.setVisibility(0);
                    if (size == 1) {
                        homeFragment11.errorTextView.setText(homeFragment11.getString(R.string.Dashboard_OneErrorLabel));
                        return;
                    } else {
                        homeFragment11.errorTextView.setText(String.format(homeFragment11.getString(R.string.Dashboard_MultipleErrorsLabel), new Object[]{Integer.valueOf(size)}));
                        return;
                    }
                } else {
                    homeFragment11.errorTextView.setVisibility(8);
                    return;
                }
            case 15:
                // Writes the same leftStatusTextView as StatusTextUpdater's default branch, so
                // whichever stream emits last sets the text.
                this.fragment.leftStatusTextView.setText(ResourceResolver.resolveString((Message2) obj, this.fragment.getContext()));
                return;
            // Covers every type not matched above. Only MANUAL_UNTIL puts the red clock icon on
            // the left of leftStatusTextView; every other mode removes all compound drawables.
            default:
                HomeFragment homeFragment12 = this.fragment;
                VentilationControl.ControlMode controlMode = (VentilationControl.ControlMode) obj;
                Logger logger9 = HomeFragment.logger;
                switch (controlMode) {
                    case MANUAL_UNTIL:
                        homeFragment12.leftStatusTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock_red, 0, 0, 0);
                        return;
                    default:
                        homeFragment12.leftStatusTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        return;
                }
        }
    }
}
