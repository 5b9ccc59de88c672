/*
 * Applies supply-only and extract-only requests and redraws the ventilation task screen from
 * stream values, with kind choosing the branch. Kinds 0 and 1 take a BoostDuration and ask the
 * current unit for SUPPLYONLY or EXTRACTONLY balance for that many seconds, with a
 * VentilationCallback carrying codes 3 and 4. Any other kind takes a Quartet of supply flag,
 * supply duration, extract flag and extract duration. The flags set the inactive markers and title
 * colours, and the durations set the fragment's mode, value labels, balance check and pickers. The
 * mode it writes is a field on the fragment, shared with anything there that reads it.
 */
package com.zenberel.comfocontrol.ui.dashboard.tasks;

import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import ui.tasks.listeners.VentilationCallback;

import com.zenberel.comfocontrol.R;

import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import app.milevex.ScheduleController.BoostDuration;

import org.javatuples.Quartet;

import app.injection.Duration;

import app.callbacks.VentilationControl;

public final class VentilationConsumer implements Consumer {

    public final VentilationTaskFragment fragment;
    public final int kind;

    public VentilationConsumer(VentilationTaskFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object object) {
        VentilationControl control;
        switch (kind) {
        case 0:
            {
                BoostDuration boostDuration = (BoostDuration) object;
                // With no current unit data the request is dropped with no callback and no
                // feedback.
                control = fragment.getCurrentUnitData();
                if (control != null) {
                    control.setBalanceMode(VentilationControl.BalanceMode.SUPPLYONLY, boostDuration.secondsValue().seconds,
                            new VentilationCallback(fragment, 3));
                }
            }
            return;
        case 1:
            {
                BoostDuration boostDuration = (BoostDuration) object;
                control = fragment.getCurrentUnitData();
                if (control != null) {
                    control.setBalanceMode(VentilationControl.BalanceMode.EXTRACTONLY, boostDuration.secondsValue().seconds,
                            new VentilationCallback(fragment, 4));
                }
            }
            return;
        default:
            {
                Quartet<Boolean, Duration, Boolean, Duration> updateData = (Quartet<Boolean, Duration, Boolean, Duration>) object;
                // Auto-unboxing throws NullPointerException for null flags; both durations must
                // also be non-null because their seconds are read below.
                boolean supplyActive = updateData.getValue0();
                Duration supplyDuration = updateData.getValue1();
                boolean extractActive = updateData.getValue2();
                Duration extractDuration = updateData.getValue3();
                // Active side: marker hidden and title black; inactive side: marker shown and
                // title in the other colour. Flags and durations are handled independently, so a
                // title can look active while no timer runs.
                if (supplyActive) {
                    fragment.supplyInactive.setVisibility(View.GONE);
                    fragment.supplyTitle.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.black, null));
                } else {
                    fragment.supplyInactive.setVisibility(View.VISIBLE);
                    fragment.supplyTitle.setTextColor(ResourcesCompat.getColor(fragment.getResources(),
                            R.color.zehnder_text_color, null));
                }
                if (extractActive) {
                    fragment.extractInactive.setVisibility(View.GONE);
                    fragment.extractTitle.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.black, null));
                } else {
                    fragment.extractInactive.setVisibility(View.VISIBLE);
                    fragment.extractTitle.setTextColor(ResourcesCompat.getColor(fragment.getResources(),
                            R.color.zehnder_text_color, null));
                }
                int extractSeconds = extractDuration.seconds;
                // The mode comes from the durations alone and is tested in this order: both zero,
                // then extract zero, then anything else.
                if (extractSeconds == 0 && supplyDuration.seconds == 0) {
                    // No supply-only or extract-only timer running: balanced ventilation
                    fragment.mode = VentilationTaskFragment.VentilationMode.BALANCE;
                    fragment.supplyValue.setText("");
                    fragment.extractValue.setText("");
                    fragment.balanceCheck.setVisibility(View.VISIBLE);
                    Boolean off = Boolean.FALSE;
                    fragment.setPickerVisibility(off, off);
                } else if (extractSeconds == 0) {
                    // Supply timer only: the supply picker gets null and the extract picker FALSE.
                    // Example: supply 300 s and extract 0 give SUPPLY, with the supply label
                    // showing the message for 300 s.
                    fragment.setPickerVisibility(null, Boolean.FALSE);
                    fragment.mode = VentilationTaskFragment.VentilationMode.SUPPLY;
                    fragment.supplyValue.setText(ResourceResolver.resolveString(supplyDuration.toMessage(), fragment.getContext()));
                    fragment.extractValue.setText("");
                    fragment.balanceCheck.setVisibility(View.GONE);
                } else {
                    // Reached whenever extract has time left, even if supply does too: supply 300
                    // s and extract 600 s give EXTRACT and clear the supply label.
                    fragment.setPickerVisibility(Boolean.FALSE, null);
                    fragment.mode = VentilationTaskFragment.VentilationMode.EXTRACT;
                    fragment.supplyValue.setText("");
                    fragment.extractValue.setText(ResourceResolver.resolveString(extractDuration.toMessage(), fragment.getContext()));
                    fragment.balanceCheck.setVisibility(View.GONE);
                }
            }
            return;
        }
    }
}
