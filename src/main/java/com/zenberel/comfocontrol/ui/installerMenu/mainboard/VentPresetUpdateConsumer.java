/*
 * Handles one kind of event per action code for VentPresetDetailFragment. Codes 0 to 3 take an
 * Integer, store it as one config level's current value and call writeProperty while a progress
 * indicator shows. Codes 4 to 6 and any unlisted code take a Boolean and reset the screen by
 * dismissing progress, clearing values and reloading ranges. Code 7 takes an optional flow unit,
 * and codes 8 to 11 take a current/min/max triplet and lay it onto one label group and its seek
 * bar.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.widget.TextView;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.javatuples.Triplet;

import app.callbacks.VentilationControl;

import app.injection.LazyValue;

import app.milevex.VentilationConfig;

import app.installer.callbacks.VentPresetCallback;

public final class VentPresetUpdateConsumer implements Consumer {
    /**
     * Fixed at construction, so a given instance always takes the same branch in accept and must
     * only be fed events of that branch's type.
     */
    public final int action;
    public final VentPresetDetailFragment fragment;

    public VentPresetUpdateConsumer(VentPresetDetailFragment ventPresetDetailFragment, int n) {
        this.action = n;
        this.fragment = ventPresetDetailFragment;
    }

    @Override
    public final void accept(Object object) {
        // Fallback for absent triplet parts: a missing current, min or max is treated as 0.
        Integer n = 0;
        switch (this.action) {
            // Any code not listed below lands here. The Boolean is cast, but the reset runs
            // whatever its value is.
            default: {
                Boolean bl = (Boolean)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                this.fragment.dismissProgress();
                this.fragment.clearValues();
                this.fragment.loadValueRanges();
                return;
            }
            // Medium group: value0 is the current value, value1 the minimum and value2 the
            // maximum.
            case 11: {
                Triplet triplet = (Triplet)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                Integer current = (Integer)((Optional)triplet.getValue0()).orElse(n);
                Integer min = (Integer)((Optional)triplet.getValue1()).orElse(n);
                Integer max = (Integer)((Optional)triplet.getValue2()).orElse(n);
                // The range views are only updated while their current-value view is non-null, the same
                // gate the other range branches use.
                if (this.fragment.mediumCurrentValue != null) {
                    this.fragment.mediumCurrentValue.setText(this.fragment.formatValue(current.intValue()));
                    this.fragment.mediumMinValue.setText(this.fragment.formatValue(min.intValue()));
                    this.fragment.mediumMaxValue.setText(this.fragment.formatValue(max.intValue()));
                    // The bar spans max minus min, and progress is the offset of current from min.
                    // For example, current 70, min 50 and max 150 give a bar of 100 at 20.
                    // MediumSeekBarListener adds min back when the user drags.
                    this.fragment.seekBarMedium.setMax(max.intValue() - min.intValue());
                    this.fragment.seekBarMedium.setProgress(current.intValue() - min.intValue());
                }
                return;
            }
            // Reduced group, laid out the same way as case 11.
            case 10: {
                Triplet triplet = (Triplet)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                Integer current = (Integer)((Optional)triplet.getValue0()).orElse(n);
                Integer min = (Integer)((Optional)triplet.getValue1()).orElse(n);
                Integer max = (Integer)((Optional)triplet.getValue2()).orElse(n);
                if (this.fragment.reducedCurrentValue != null) {
                    this.fragment.reducedCurrentValue.setText(this.fragment.formatValue(current.intValue()));
                    this.fragment.reducedMinValue.setText(this.fragment.formatValue(min.intValue()));
                    this.fragment.reducedMaxValue.setText(this.fragment.formatValue(max.intValue()));
                    this.fragment.seekBarReduced.setMax(max.intValue() - min.intValue());
                    this.fragment.seekBarReduced.setProgress(current.intValue() - min.intValue());
                }
                return;
            }
            // Away group, laid out the same way as case 11, with the label read into a local
            // before the null check.
            case 9: {
                Triplet triplet = (Triplet)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                Integer current = (Integer)((Optional)triplet.getValue0()).orElse(n);
                Integer min = (Integer)((Optional)triplet.getValue1()).orElse(n);
                Integer max = (Integer)((Optional)triplet.getValue2()).orElse(n);
                TextView awayCurrentValue = this.fragment.awayCurrentValue;
                if (awayCurrentValue != null) {
                    awayCurrentValue.setText(this.fragment.formatValue(current.intValue()));
                    this.fragment.awayMinValue.setText(this.fragment.formatValue(min.intValue()));
                    this.fragment.awayMaxValue.setText(this.fragment.formatValue(max.intValue()));
                    this.fragment.seekBarAway.setMax(max.intValue() - min.intValue());
                    this.fragment.seekBarAway.setProgress(current.intValue() - min.intValue());
                }
                return;
            }
            // Maximum group, laid out the same way as case 11.
            case 8: {
                Triplet triplet = (Triplet)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                Integer current = (Integer)((Optional)triplet.getValue0()).orElse(n);
                Integer min = (Integer)((Optional)triplet.getValue1()).orElse(n);
                Integer max = (Integer)((Optional)triplet.getValue2()).orElse(n);
                if (this.fragment.maximumCurrentValue != null) {
                    this.fragment.maximumCurrentValue.setText(this.fragment.formatValue(current.intValue()));
                    this.fragment.maximumMinValue.setText(this.fragment.formatValue(min.intValue()));
                    this.fragment.maximumMaxValue.setText(this.fragment.formatValue(max.intValue()));
                    this.fragment.seekBarMaximum.setMax(max.intValue() - min.intValue());
                    this.fragment.seekBarMaximum.setProgress(current.intValue() - min.intValue());
                }
                return;
            }
            case 7: {
                Optional optional = (Optional)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                // An empty Optional leaves the unit and ranges untouched. A present one replaces
                // the fragment's unit, then reloads the ranges.
                if (optional.isPresent()) {
                    this.fragment.unit = (VentilationConfig.FlowUnit)optional.get();
                    this.fragment.loadValueRanges();
                }
                return;
            }
            // Cases 4, 5 and 6 do the same reset as the default branch.
            case 6: {
                object = (Boolean)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                this.fragment.dismissProgress();
                this.fragment.clearValues();
                this.fragment.loadValueRanges();
                return;
            }
            case 5: {
                object = (Boolean)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                this.fragment.dismissProgress();
                this.fragment.clearValues();
                this.fragment.loadValueRanges();
                return;
            }
            case 4: {
                object = (Boolean)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                this.fragment.dismissProgress();
                this.fragment.clearValues();
                this.fragment.loadValueRanges();
                return;
            }
            // Humidity level write. The Integer goes into current first, then writeProperty runs
            // with a VentPresetCallback tagged 3.
            case 3: {
                Integer value = (Integer)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                VentilationControl control = this.fragment.getCurrentUnitData();
                // Without unit data nothing is written and no progress indicator appears.
                if (control == null) return;
                this.fragment.showProgress(null);
                LazyValue source = control.ventilationStatusSource;
                ((VentilationConfig)source.getValue()).humidityLevel.getValue().current.accept(Optional.of(value));
                ((VentilationConfig)source.getValue()).humidityLevel.getValue().writeProperty(new VentPresetCallback(this.fragment, 3));
                return;
            }
            // Frost level write, in the same order as case 3. Its callback is tagged 1, not 2.
            case 2: {
                Integer value = (Integer)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                VentilationControl control = this.fragment.getCurrentUnitData();
                if (control == null) return;
                this.fragment.showProgress(null);
                LazyValue source = control.ventilationStatusSource;
                ((VentilationConfig)source.getValue()).frostLevel.getValue().current.accept(Optional.of(value));
                ((VentilationConfig)source.getValue()).frostLevel.getValue().writeProperty(new VentPresetCallback(this.fragment, 1));
                return;
            }
            // Preheater level write, in the same order as case 3. Its callback is tagged 2, not 1.
            case 1: {
                Integer value = (Integer)object;
                int index = VentPresetDetailFragment.DEFAULT_INDEX;
                VentilationControl control = this.fragment.getCurrentUnitData();
                if (control == null) return;
                this.fragment.showProgress(null);
                LazyValue source = control.ventilationStatusSource;
                ((VentilationConfig)source.getValue()).preheaterLevel.getValue().current.accept(Optional.of(value));
                ((VentilationConfig)source.getValue()).preheaterLevel.getValue().writeProperty(new VentPresetCallback(this.fragment, 2));
                return;
            }
            // Case 0 has no body and breaks out of the switch to the supply fan write below. Every
            // other branch returns before reaching it.
            case 0: 
        }
        // Supply fan level write, in the same order as cases 1 to 3, with a callback tagged 0.
        Integer value = (Integer)object;
        int index = VentPresetDetailFragment.DEFAULT_INDEX;
        VentilationControl control = this.fragment.getCurrentUnitData();
        if (control == null) return;
        this.fragment.showProgress(null);
        LazyValue source = control.ventilationStatusSource;
        ((VentilationConfig)source.getValue()).supplyFanLevel.getValue().current.accept(Optional.of(value));
        ((VentilationConfig)source.getValue()).supplyFanLevel.getValue().writeProperty(new VentPresetCallback(this.fragment, 0));
    }
}
