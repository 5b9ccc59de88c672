/*
 * Fills one number picker on the analog detail screen with the range that an attribute of the node
 * reports. Each kind reads minimum, maximum and step from one MultiIntAttribute, rebuilds the
 * matching choice list in the fragment from maximum down to minimum, and passes the resulting
 * labels to the picker. The incoming object is never read. Picker index i lines up with entry i of
 * the choice list.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import app.attribute.MultiIntAttribute;

import com.annimon.stream.Stream;

import ui.GenericCallback;

import app.injection.LazyValue;

import io.reactivex.functions.Consumer;

import app.milevex.AnalogInputNode;

import org.javatuples.Pair;

public final class PickerRangeUpdater implements Consumer<Object> {

    public final AnalogDetailFragment fragment;
    /**
     * The node whose range attributes are read; it is captured at construction and used instead of
     * the fragment's current network object.
     */
    public final AnalogInputNode node;
    public final int kind;

    public PickerRangeUpdater(AnalogDetailFragment fragment, AnalogInputNode node, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.node = node;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                Integer min = node.uint16Value.getValue().minimum.getValue().orElse(null);
                LazyValue<MultiIntAttribute> integral = node.uint16Value;
                Integer max = integral.getValue().maximum.getValue().orElse(null);
                Integer step = integral.getValue().step.getValue().orElse(null);
                // All three bounds must be present. If any one is missing, nothing changes, and
                // the previous choices and picker state remain.
                if (min != null && max != null && step != null) {
                    fragment.integralChoices.clear();
                    // Choices run from the maximum down to the minimum.
                    for (int value = max; value >= min; value -= step) {
                        // With max 60, min 10 and step 20, the values are 60, 40 and 20, and then
                        // 0 < 10 ends the loop. The minimum itself is included only when max - min
                        // is a multiple of step.
                        fragment.integralChoices.add(new Pair<>(value + " s", Integer.valueOf(value)));
                    }
                    // Index 0 holds the maximum, so with three entries the picker's max value
                    // becomes 2.
                    String[] values = (String[]) Stream.of(fragment.integralChoices).map(new GenericCallback(4)).toArray(new GenericCallback(5));
                    if (values.length > 0) {
                        fragment.integralPicker.setMaxValue(values.length - 1);
                        fragment.integralPicker.setDisplayedValues(values);
                    }
                    // Wrapping is off, so the wheel stops at the maximum and minimum ends instead
                    // of cycling.
                    fragment.integralPicker.setWrapSelectorWheel(false);
                }
            }
            break;
            // Same steps for the steering input value range, with voltage labels, filling the
            // input-zero picker.
            case 1: {
                Integer min = node.steerInputValue.getValue().minimum.getValue().orElse(null);
                LazyValue<MultiIntAttribute> inputZero = node.steerInputValue;
                Integer max = inputZero.getValue().maximum.getValue().orElse(null);
                Integer step = inputZero.getValue().step.getValue().orElse(null);
                if (min != null && max != null && step != null) {
                    fragment.inputZeroChoices.clear();
                    for (int value = max; value >= min; value -= step) {
                        fragment.inputZeroChoices.add(new Pair<>(AnalogDetailFragment.formatVoltage(value), Integer.valueOf(value)));
                    }
                    String[] values = (String[]) Stream.of(fragment.inputZeroChoices).map(new GenericCallback(9)).toArray(new GenericCallback(10));
                    fragment.inputZeroPicker.setMaxValue(values.length - 1);
                    fragment.inputZeroPicker.setDisplayedValues(values);
                    fragment.inputZeroPicker.setWrapSelectorWheel(false);
                }
            }
            break;
            // Control input value range, filling the input-hundred picker with voltage labels.
            case 2: {
                Integer min = node.controlInputValue.getValue().minimum.getValue().orElse(null);
                LazyValue<MultiIntAttribute> inputHundred = node.controlInputValue;
                Integer max = inputHundred.getValue().maximum.getValue().orElse(null);
                Integer step = inputHundred.getValue().step.getValue().orElse(null);
                if (min != null && max != null && step != null) {
                    fragment.inputHundredChoices.clear();
                    for (int value = max; value >= min; value -= step) {
                        fragment.inputHundredChoices.add(new Pair<>(AnalogDetailFragment.formatVoltage(value), Integer.valueOf(value)));
                    }
                    String[] values = (String[]) Stream.of(fragment.inputHundredChoices).map(new GenericCallback(7)).toArray(new GenericCallback(8));
                    fragment.inputHundredPicker.setMaxValue(values.length - 1);
                    fragment.inputHundredPicker.setDisplayedValues(values);
                    fragment.inputHundredPicker.setWrapSelectorWheel(false);
                }
            }
            break;
            // Any other kind uses the flow value range to fill the set picker with voltage labels.
            default: {
                Integer min = node.flowValue.getValue().minimum.getValue().orElse(null);
                LazyValue<MultiIntAttribute> setPoint = node.flowValue;
                Integer max = setPoint.getValue().maximum.getValue().orElse(null);
                Integer step = setPoint.getValue().step.getValue().orElse(null);
                if (min != null && max != null && step != null) {
                    fragment.setChoices.clear();
                    for (int value = max; value >= min; value -= step) {
                        fragment.setChoices.add(new Pair<>(AnalogDetailFragment.formatVoltage(value), Integer.valueOf(value)));
                    }
                    String[] values = (String[]) Stream.of(fragment.setChoices).map(new GenericCallback(11)).toArray(new GenericCallback(12));
                    if (values.length > 0) {
                        fragment.setPicker.setMaxValue(values.length - 1);
                        fragment.setPicker.setDisplayedValues(values);
                    }
                    fragment.setPicker.setWrapSelectorWheel(false);
                }
            }
            break;
        }
    }
}
