/*
 * One Consumer class serves the analog input settings screen, and the kind chosen at construction
 * decides the branch. Kinds 0 and 1 store a picked function or priority in the boost timer source
 * node of the current unit and call writeProperty with an AnalogInputSettingsToggleListener. Kind
 * 2 and the default show the node's function or priority description.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.analoginput;

import ui.analoginput.AnalogInputSettingsToggleListener;

import com.annimon.stream.Optional;

import app.callbacks.VentilationControl;

import app.injection.LazyValue;

import io.reactivex.functions.Consumer;

import app.milevex.AnalogInputNode;

import app.util.ResourceResolver;

public final class AnalogInputUpdater implements Consumer<Object> {

    public final AnalogInputSettingsFragment fragment;
    public final int kind;


    public AnalogInputUpdater(AnalogInputSettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            // If getCurrentUnitData returns null, the pick is discarded, and no dialog is shown
            // before the write. The toggle code is 1 here and 0 for priority.
            case 0: {
                AnalogInputNode.AnalogInputFunction value = (AnalogInputNode.AnalogInputFunction) o;
                VentilationControl unit = fragment.getCurrentUnitData();
                if (unit != null) {
                    LazyValue<AnalogInputNode> analogInput = unit.boostTimerSource;
                    analogInput.getValue().functionMode.getValue().value.accept(Optional.of(value));
                    analogInput.getValue().functionMode.getValue().writeProperty(new AnalogInputSettingsToggleListener(fragment, 1));
                }
            }
            break;
            case 1: {
                AnalogInputNode.AnalogInputPriority value = (AnalogInputNode.AnalogInputPriority) o;
                VentilationControl unit = fragment.getCurrentUnitData();
                if (unit != null) {
                    LazyValue<AnalogInputNode> analogInput = unit.boostTimerSource;
                    analogInput.getValue().priorityMode.getValue().value.accept(Optional.of(value));
                    analogInput.getValue().priorityMode.getValue().writeProperty(new AnalogInputSettingsToggleListener(fragment, 0));
                }
            }
            break;
            // An empty Optional leaves the text as it was. A present value is resolved from its
            // description resource against the fragment's context.
            case 2: {
                Optional<AnalogInputNode.AnalogInputFunction> optional = (Optional<AnalogInputNode.AnalogInputFunction>) o;
                if (optional.isPresent()) {
                    fragment.functionValue.setText(ResourceResolver.resolveString(optional.get().description(), fragment.getContext()));
                }
            }
            break;
            // Any kind other than 0 to 2 lands here and expects an Optional of
            // AnalogInputPriority.
            default: {
                Optional<AnalogInputNode.AnalogInputPriority> optional = (Optional<AnalogInputNode.AnalogInputPriority>) o;
                if (optional.isPresent()) {
                    fragment.priorityValue.setText(ResourceResolver.resolveString(optional.get().description(), fragment.getContext()));
                }
            }
            break;
        }
    }
}
