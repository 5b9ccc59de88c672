/*
 * Reacts to mode choices and mode updates on the sensor ventilation screen, with caseIndex fixed
 * at construction choosing one of six branches. Indices 0, 1 and 2 receive a chosen TempHumMode,
 * push it wrapped in Optional into the tempModeSelector, humidityModeSelector or
 * comfortModeSelector attribute of the current unit, and then ask that attribute to write itself
 * with a SensorventCallback. Indices 3, 4 and any other value take an Optional mode and show its
 * resolved description in the temperature passive, humidity comfort or humidity protection row.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.widget.TextView;

import app.milevex.TempHumControl;
import app.injection.LazyValue;
import app.listeners.SensorventCallback;
import app.callbacks.VentilationControl;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

public final class SensorVentConsumer implements Consumer {
    /**
     * Values 0 to 4 have their own branches; every other value shows the humidity protection row.
     */
    public final int caseIndex;
    public final SensorventDetailFragment fragment;

    public SensorVentConsumer(SensorventDetailFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        SensorventDetailFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                final TempHumControl.TempHumMode p0 = (TempHumControl.TempHumMode) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // Without a current unit the chosen mode is dropped and no write starts.
                if (dev != null) {
                    // The attribute value is replaced first and the write is requested second;
                    // swapping the two steps would ask for a write before the choice reaches the
                    // attribute.
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).tempModeSelector.getValue().value.accept(Optional.of(p0));
                    ((TempHumControl) regTempHum.getValue()).tempModeSelector.getValue()
                            .writeProperty(new SensorventCallback(fragment, 2));
                }
                return;
            }
            case 1: {
                final TempHumControl.TempHumMode p0 = (TempHumControl.TempHumMode) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // Humidity writes pass code 1, while temperature passes 2 and comfort 3, so the
                // callback codes do not follow the case order.
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).humidityModeSelector.getValue().value.accept(Optional.of(p0));
                    ((TempHumControl) regTempHum.getValue()).humidityModeSelector.getValue()
                            .writeProperty(new SensorventCallback(fragment, 1));
                }
                return;
            }
            case 2: {
                final TempHumControl.TempHumMode p0 = (TempHumControl.TempHumMode) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).comfortModeSelector.getValue().value.accept(Optional.of(p0));
                    ((TempHumControl) regTempHum.getValue()).comfortModeSelector.getValue()
                            .writeProperty(new SensorventCallback(fragment, 3));
                }
                return;
            }
            case 3: {
                final Optional<TempHumControl.TempHumMode> p0 = (Optional<TempHumControl.TempHumMode>) p;
                if (p0.isPresent()) {
                    TextView tempPassiveValue = fragment.tempPassiveValue;
                    // The view field is checked for null and the update skipped if so; an empty
                    // Optional likewise leaves the text as it was.
                    if (tempPassiveValue != null) {
                        tempPassiveValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                    }
                }
                return;
            }
            case 4: {
                final Optional<TempHumControl.TempHumMode> p0 = (Optional<TempHumControl.TempHumMode>) p;
                if (p0.isPresent()) {
                    TextView humComfortValue = fragment.humComfortValue;
                    if (humComfortValue != null) {
                        humComfortValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                    }
                }
                return;
            }
            default: {
                final Optional<TempHumControl.TempHumMode> p0 = (Optional<TempHumControl.TempHumMode>) p;
                if (p0.isPresent()) {
                    TextView humProtectionValue = fragment.humProtectionValue;
                    if (humProtectionValue != null) {
                        humProtectionValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                    }
                }
                return;
            }
        }
    }
}
