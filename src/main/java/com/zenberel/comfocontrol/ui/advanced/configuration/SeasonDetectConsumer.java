/*
 * Handles values emitted to the season detection screen, with caseIndex fixed at construction
 * choosing one of six branches. Indices 0 and 1 take a picked Integer, set it with
 * fragment.temperatureUnit on the tempSetpoint or humiditySetpoint attribute of the current unit,
 * then ask that attribute to write itself with a SeasonDetectCallback. Index 2 records a newly
 * known unit on the fragment, which those writes later read. Indices 3, 4 and any other value
 * format a unit-and-temperature pair into one of three text rows.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import com.annimon.stream.Optional;

import app.milevex.TempHumControl;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.listeners.SeasonDetectCallback;
import app.callbacks.VentilationControl;
import app.util.ResourceResolver;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class SeasonDetectConsumer implements Consumer {
    /**
     * Fixed per instance; 0 to 4 pick their own branch and every other value, negative ones
     * included, takes the default cooling row branch.
     */
    public final int caseIndex;
    public final SeasonDetectDetailFragment fragment;

    public SeasonDetectConsumer(SeasonDetectDetailFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        SeasonDetectDetailFragment fragment = this.fragment;
        // The cast in each branch must match what the source emits for that index; a mismatched
        // type throws ClassCastException before anything is changed.
        switch (caseIndex) {
            case 0: {
                final Integer p0 = (Integer) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // With no current unit the picked value is dropped and no write starts.
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).tempSetpoint.getValue().setTemperature(fragment.temperatureUnit, p0);
                    ((TempHumControl) regTempHum.getValue()).tempSetpoint.getValue().writeProperty(new SeasonDetectCallback(fragment, 0));
                }
                return;
            }
            case 1: {
                final Integer p0 = (Integer) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).humiditySetpoint.getValue().setTemperature(fragment.temperatureUnit, p0);
                    ((TempHumControl) regTempHum.getValue()).humiditySetpoint.getValue().writeProperty(new SeasonDetectCallback(fragment, 1));
                }
                return;
            }
            case 2: {
                final Optional<TemperatureUnit> p0 = (Optional<TemperatureUnit>) p;
                if (p0.isPresent()) {
                    // Stored first so later picks in cases 0 and 1 are set with this unit; an
                    // empty Optional leaves the previous unit and the views as they were.
                    fragment.temperatureUnit = p0.get();
                    fragment.setPickersVisible(false, false);
                    fragment.updateExplanations(p0.get());
                }
                return;
            }
            case 3: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                // Both halves must be present; if either is empty the row keeps its previous text,
                // so for example a pair of an empty unit and 21 changes nothing.
                if (p0.getValue0().isPresent() && p0.getValue1().isPresent()) {
                    fragment.rmotValue.setText(ResourceResolver.resolveString(p0.getValue0().get().temperatureToString(p0.getValue1().get(), true), fragment.getContext()));
                }
                return;
            }
            case 4: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                if (p0.getValue0().isPresent() && p0.getValue1().isPresent()) {
                    fragment.heatingRowValue.setText(ResourceResolver.resolveString(p0.getValue0().get().temperatureToString(p0.getValue1().get(), true), fragment.getContext()));
                }
                return;
            }
            default: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                if (p0.getValue0().isPresent() && p0.getValue1().isPresent()) {
                    fragment.coolingRowValue.setText(ResourceResolver.resolveString(p0.getValue0().get().temperatureToString(p0.getValue1().get(), true), fragment.getContext()));
                }
                return;
            }
        }
    }
}
