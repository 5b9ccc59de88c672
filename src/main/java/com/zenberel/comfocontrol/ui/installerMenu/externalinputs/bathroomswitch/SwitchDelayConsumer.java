/*
 * Carries out one of six reactions to a value from a stream, chosen by the kind fixed at
 * construction. Kinds 0, 1 and 2 take a value picked in SwitchDelayDetailFragment, store it on the
 * current unit's boostState, airflowLimit or switchOffDelayMode property and start a write. Kind
 * 3, kind 4 and any other kind take an Optional from those same properties and render it into one
 * of the fragment's labels. The unit is reached only through fragment.getCurrentUnitData(), so
 * with no unit attached the write kinds do nothing.
 */
package com.zenberel.comfocontrol.ui.installerMenu.externalinputs.bathroomswitch;

import com.annimon.stream.Optional;

import app.domain.ConfigNumberType;

import app.injection.IntegerConversions;
import app.injection.LazyValue;

import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import app.callbacks.VentilationControl;

import app.milevex.VentilationConfig;

import ui.installer.listeners.SwitchDelayListener;

public final class SwitchDelayConsumer implements Consumer {
    /**
     * Selects the branch of accept: the fragment subscribes kinds 0 to 2 to its debounced picker
     * subjects and kinds 3 to 5 to the unit's property streams.
     */
    public final int kind;
    public final SwitchDelayDetailFragment fragment;

    public SwitchDelayConsumer(SwitchDelayDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0:
                Integer value = (Integer) item;

                int defaultIndex = SwitchDelayDetailFragment.DEFAULT_INDEX;

                VentilationControl unitData2 = fragment.getCurrentUnitData();
                // With no unit attached the chosen value is dropped and nothing is written.
                if (unitData2 != null) {

                    // The value is placed in current before writeProperty is called, so the
                    // property already holds it when the write starts; the listener gets code 3
                    // here, and the other two write branches pass 5 and 4.
                    LazyValue<VentilationConfig> ventilationStatus2 = unitData2.ventilationStatusSource;

                    ((VentilationConfig) ventilationStatus2.getValue()).boostState.getValue().current.accept(Optional.of(value));
                    ((VentilationConfig) ventilationStatus2.getValue()).boostState.getValue().writeProperty(new SwitchDelayListener(fragment, 3));
                }
                break;
            case 1:
                Integer value2 = (Integer) item;

                int defaultIndex2 = SwitchDelayDetailFragment.DEFAULT_INDEX;

                VentilationControl unitData3 = fragment.getCurrentUnitData();
                if (unitData3 != null) {
                    LazyValue<VentilationConfig> ventilationStatus3 = unitData3.ventilationStatusSource;

                    ((VentilationConfig) ventilationStatus3.getValue()).airflowLimit.getValue().current.accept(Optional.of(value2));
                    ((VentilationConfig) ventilationStatus3.getValue()).airflowLimit.getValue().writeProperty(new SwitchDelayListener(fragment, 5));
                }
                break;
            case 2:
                // The mode branch stores into the property's value stream, not into current as the
                // two delay branches do.
                VentilationConfig.SwitchOffDelayMode value3 = (VentilationConfig.SwitchOffDelayMode) item;

                int defaultIndex3 = SwitchDelayDetailFragment.DEFAULT_INDEX;

                VentilationControl unitData4 = fragment.getCurrentUnitData();
                if (unitData4 != null) {
                    LazyValue<VentilationConfig> ventilationStatus4 = unitData4.ventilationStatusSource;

                    ((VentilationConfig) ventilationStatus4.getValue()).switchOffDelayMode.getValue().value.accept(Optional.of(value3));
                    ((VentilationConfig) ventilationStatus4.getValue()).switchOffDelayMode.getValue().writeProperty(new SwitchDelayListener(fragment, 4));
                }
                break;
            case 3:
                Optional value4 = (Optional) item;
                int defaultIndex4 = SwitchDelayDetailFragment.DEFAULT_INDEX;

                if (value4.isPresent()) {
                    // The raw on-delay value is divided by 60 before the unsigned conversion, so a
                    // stored 600 becomes 10 and is shown with a minutes suffix; an empty Optional
                    // shows a dash.
                    fragment.switchOnDelayValue.setText(IntegerConversions.toUnsigned(((Integer) value4.get()).intValue() / 60, ConfigNumberType.CN_UINT16) + " min");
                } else {
                    fragment.switchOnDelayValue.setText("-");
                }
                break;
            case 4:
                Optional value5 = (Optional) item;

                int defaultIndex5 = SwitchDelayDetailFragment.DEFAULT_INDEX;

                if (value5.isPresent()) {
                    // Unlike the on-delay label, the off-delay value is not divided but is
                    // converted as an 8-bit unsigned number, so a stored 15 that converts to 15
                    // reads as 15 min.
                    fragment.switchOffDelayValue.setText(IntegerConversions.toUnsigned(((Integer) value5.get()).intValue(), ConfigNumberType.CN_UINT8) + " min");
                } else {
                    fragment.switchOffDelayValue.setText("-");
                }
                break;
            // Every kind other than 0 to 4 lands here, and the fragment uses 5; an empty Optional
            // leaves the mode label as it was, because there is no else branch.
            default:
                Optional value6 = (Optional) item;

                int defaultIndex6 = SwitchDelayDetailFragment.DEFAULT_INDEX;

                if (value6.isPresent()) {
                    fragment.switchOffModeValue.setText(ResourceResolver.resolveString(((VentilationConfig.SwitchOffDelayMode) value6.get()).description(), fragment.getContext()));
                }
                break;
        }
    }
}
