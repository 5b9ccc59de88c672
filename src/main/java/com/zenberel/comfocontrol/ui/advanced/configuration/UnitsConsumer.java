/*
 * Applies unit choices on the units screen to the current device and shows the resulting units,
 * with caseIndex fixed at construction choosing one of four branches. Index 0 puts a chosen
 * TemperatureUnit into the comfortModeAdapter attribute of fanStatusSource, index 1 puts a
 * FlowUnit into the flowUnit attribute of ventilationStatusSource, and each then asks that
 * attribute to write itself with a UnitsCallback. Index 2 and any other index show the resolved
 * description of an Optional temperature or flow unit.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.widget.TextView;

import app.milevex.TempHumControl;
import app.milevex.VentilationConfig;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.listeners.UnitsCallback;
import app.callbacks.VentilationControl;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

public final class UnitsConsumer implements Consumer {
    /**
     * Values 0 to 2 have their own branches; every other value shows the flow row.
     */
    public final int caseIndex;
    public final UnitsDetailFragment fragment;

    public UnitsConsumer(UnitsDetailFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        UnitsDetailFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                final TemperatureUnit p0 = (TemperatureUnit) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // With no current unit the choice is dropped and nothing is written.
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).comfortModeAdapter.getValue().value.accept(Optional.of(p0));
                    ((TempHumControl) regTempHum.getValue()).comfortModeAdapter.getValue()
                            .writeProperty(new UnitsCallback(fragment, 2));
                }
                return;
            }
            case 1: {
                final VentilationConfig.FlowUnit p0 = (VentilationConfig.FlowUnit) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                if (dev != null) {
                    // Flow settings come from ventilationStatusSource, not fanStatusSource as the
                    // temperature unit does.
                    LazyValue regVentilation = dev.ventilationStatusSource;
                    ((VentilationConfig) regVentilation.getValue()).flowUnit.getValue().value.accept(Optional.of(p0));
                    ((VentilationConfig) regVentilation.getValue()).flowUnit.getValue()
                            .writeProperty(new UnitsCallback(fragment, 3));
                }
                return;
            }
            case 2: {
                final Optional<TemperatureUnit> p0 = (Optional<TemperatureUnit>) p;
                if (p0.isPresent()) {
                    TextView temperatureValue = fragment.temperatureValue;
                    // A null view or an empty Optional leaves the row text unchanged.
                    if (temperatureValue != null) {
                        temperatureValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                    }
                }
                return;
            }
            default: {
                final Optional<VentilationConfig.FlowUnit> p0 = (Optional<VentilationConfig.FlowUnit>) p;
                if (p0.isPresent()) {
                    TextView flowValue = fragment.flowValue;
                    if (flowValue != null) {
                        flowValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                    }
                }
                return;
            }
        }
    }
}
