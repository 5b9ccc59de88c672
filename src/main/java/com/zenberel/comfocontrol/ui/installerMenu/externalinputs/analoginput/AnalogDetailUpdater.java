/*
 * Acts as one RxJava Consumer whose int kind, fixed at construction, picks what accept does with
 * the incoming object. Kinds 0 to 5 take a value picked on the analog detail screen, store it in
 * one attribute of the fragment's network node and call writeProperty with an
 * AnalogDetailToggleListener. Kinds 6 and 7 close the wait dialog and resubscribe the fragment to
 * network values. Kind 9 rebuilds the proportional picker, and the rest render Optional values
 * into the fragment's text views, switch and control container. The runtime type of the object
 * must match the kind's cast, or accept throws ClassCastException.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import android.view.View;

import app.attribute.EnumAttribute;
import app.attribute.UInt8Attribute;
import app.attribute.MultiIntAttribute;

import ui.analoginput.AnalogDetailToggleListener;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;

import ui.GenericCallback;

import app.injection.LazyValue;

import io.reactivex.functions.Consumer;

import app.milevex.AnalogInputNode;

import org.javatuples.Pair;

import app.util.ResourceResolver;

// Handles the detail screen's picker selections and value updates, chosen by kind.
public final class AnalogDetailUpdater implements Consumer<Object> {

    /**
     * Owning detail screen; every kind reads or updates its views, choice lists or network node
     * through this reference.
     */
    public final AnalogDetailFragment fragment;
    public final int kind;


    public AnalogDetailUpdater(AnalogDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            // Steering input value pick. When the node exists, a wait dialog is shown, the Integer
            // is put into the attribute's current Optional, and writeProperty is called with
            // toggle code 0. If getNetworkObject returns null, the pick is dropped with no
            // feedback.
            case 0: {
                Integer value = (Integer) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    fragment.showProgress(fragment.getString(R.string._pleaseWait));
                    LazyValue<MultiIntAttribute> attribute = networkData.steerInputValue;
                    attribute.getValue().current.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 0));
                }
            }
            break;
            case 1: {
                Integer value = (Integer) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    fragment.showProgress(fragment.getString(R.string._pleaseWait));
                    LazyValue<MultiIntAttribute> attribute = networkData.controlInputValue;
                    attribute.getValue().current.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 3));
                }
            }
            break;
            // Unlike kinds 0 and 1, kinds 2 to 5 write without showing the wait dialog first. Here
            // the mode goes into the enum attribute's value field rather than current.
            case 2: {
                AnalogInputNode.AnalogInputMode value = (AnalogInputNode.AnalogInputMode) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    LazyValue<EnumAttribute<AnalogInputNode.AnalogInputMode>> attribute = networkData.steerMode;
                    attribute.getValue().value.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 5));
                }
            }
            break;
            // The toggle code is not derived from the kind: kind 3 passes 1, kind 4 passes 4 and
            // kind 5 passes 2.
            case 3: {
                Integer value = (Integer) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    LazyValue<MultiIntAttribute> attribute = networkData.flowValue;
                    attribute.getValue().current.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 1));
                }
            }
            break;
            case 4: {
                Integer value = (Integer) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    LazyValue<UInt8Attribute> attribute = networkData.stringValue;
                    attribute.getValue().current.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 4));
                }
            }
            break;
            case 5: {
                Integer value = (Integer) o;
                AnalogInputNode networkData = fragment.getNetworkObject();
                if (networkData != null) {
                    LazyValue<MultiIntAttribute> attribute = networkData.uint16Value;
                    attribute.getValue().current.accept(Optional.of(value));
                    attribute.getValue().writeProperty(new AnalogDetailToggleListener(fragment, 2));
                }
            }
            break;
            // Kinds 6 and 7 run the same two steps: they dismiss the wait dialog, then resubscribe
            // the fragment to network values.
            case 6:
                fragment.dismissProgress();
                fragment.subscribeNetworkValues();
                break;
            case 7:
                fragment.dismissProgress();
                fragment.subscribeNetworkValues();
                break;
            // Current input reading. An empty Optional shows "-" here, while the other display
            // kinds leave their text unchanged when empty.
            case 8: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.currentValue.setText(AnalogDetailFragment.formatVoltage(optional.get()));
                } else {
                    fragment.currentValue.setText("-");
                }
            }
            break;
            // Ignores the incoming object and clears the proportional choices before refilling
            // them, so repeated calls do not duplicate entries. Picker index i maps to i + 1
            // percent: index 0 is "1 %" and index 249, the max value set below, is "250 %".
            case 9: {
                // Proportional choices are fixed at 1 to 250 %.
                fragment.proportionalChoices.clear();
                for (int i = 1; i <= 250; i++) {
                    fragment.proportionalChoices.add(new Pair<>(i + " %", Integer.valueOf(i)));
                }
                // The stream result is cast to String[] and used as the picker's labels; its
                // length sets the highest index.
                String[] values = (String[]) Stream.of(fragment.proportionalChoices).map(new GenericCallback(14)).toArray(new GenericCallback(15));
                if (values.length > 0) {
                    fragment.proportionalPicker.setMaxValue(values.length - 1);
                    fragment.proportionalPicker.setDisplayedValues(values);
                }
                // Wrapping is off, so scrolling stops at 1 % and 250 % instead of cycling round.
                fragment.proportionalPicker.setWrapSelectorWheel(false);
            }
            break;
            // Integral time is shown in seconds, so 30 becomes "30 s".
            case 10: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.integralValue.setText(optional.get() + " s");
                }
            }
            break;
            // The enable switch follows the node's Boolean; an empty Optional leaves its checked
            // state as it is.
            case 11: {
                Optional<Boolean> optional = (Optional<Boolean>) o;
                if (optional.isPresent()) {
                    fragment.enabledSwitch.setChecked(optional.get());
                }
            }
            break;
            case 12: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.inputZeroValue.setText(AnalogDetailFragment.formatVoltage(optional.get()));
                }
            }
            break;
            case 13: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.inputHundredValue.setText(AnalogDetailFragment.formatVoltage(optional.get()));
                }
            }
            break;
            // The mode's description resource is resolved against the fragment's context. The
            // control container is shown only for CONTROL and set to GONE, taking no layout space,
            // for any other mode.
            case 14: {
                Optional<AnalogInputNode.AnalogInputMode> optional = (Optional<AnalogInputNode.AnalogInputMode>) o;
                if (optional.isPresent()) {
                    fragment.methodValue.setText(ResourceResolver.resolveString(optional.get().description(), fragment.getContext()));
                    if (optional.get() == AnalogInputNode.AnalogInputMode.CONTROL) {
                        fragment.controlContainer.setVisibility(View.VISIBLE);
                    } else {
                        fragment.controlContainer.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case 15: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.setValue.setText(AnalogDetailFragment.formatVoltage(optional.get()));
                }
            }
            break;
            // Proportional gain display, where 120 becomes "120 %". Any kind not listed above also
            // lands here and expects an Optional of Integer.
            default: {
                Optional<Integer> optional = (Optional<Integer>) o;
                if (optional.isPresent()) {
                    fragment.proportionalValue.setText(optional.get() + " %");
                }
            }
            break;
        }
    }
}
