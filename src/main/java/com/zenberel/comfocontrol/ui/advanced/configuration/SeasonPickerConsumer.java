/*
 * Fills the cooling and heating number pickers on the season detection screen with the temperature
 * steps of the host unit. caseIndex 0 reads the humiditySetpoint attribute and fills
 * coolingPicker; any other index reads tempSetpoint and fills heatingPicker. Only the unit half of
 * the incoming pair is used. The step list is kept on the fragment next to the labels built from
 * it by SeasonTemperatureMapper, and the picker range is then resized to the label count.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import app.attribute.TemperatureAttribute;
import app.domain.TemperatureUnit;
import app.listeners.SeasonTemperatureMapper;
import app.callbacks.VentilationControl;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.javatuples.Pair;

public final class SeasonPickerConsumer implements Consumer {
    public final int caseIndex;
    public final SeasonDetectDetailFragment fragment;
    /**
     * Captured at construction, so the pickers keep reading this unit even if the fragment later
     * reports a different current unit.
     */
    public final VentilationControl host;

    public SeasonPickerConsumer(SeasonDetectDetailFragment fragment, VentilationControl host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        VentilationControl host = this.host;
        SeasonDetectDetailFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                final Pair<Optional<TemperatureUnit>, ?> p0 = (Pair<Optional<TemperatureUnit>, ?>) p;
                final TemperatureAttribute cooling = host.fanStatusSource.getValue().humiditySetpoint.getValue();
                final TemperatureUnit unit = p0.getValue0().orElse(null);
                // An absent unit or attribute skips the update, leaving the picker and the stored
                // list unchanged.
                if (unit != null && cooling != null) {
                    ArrayList temperatures = cooling.buildTemperatureSteps(unit);
                    // An empty step list is ignored too, so the picker never gets a range built
                    // from zero labels.
                    if (temperatures.size() > 0) {
                        fragment.coolingTemperatures = temperatures;
                        String[] coolingValues = (String[]) Stream.of(temperatures)
                                .map(new SeasonTemperatureMapper(fragment, unit, 0))
                                .toArray(new UiFilterFactory(15));
                        // reset the range before the new labels and maximum apply
                        fragment.coolingPicker.setMaxValue(0);
                        fragment.coolingPicker.setDisplayedValues(coolingValues);
                        // The top index is the label count minus one; five steps, say, give a
                        // maximum of 4, one position per label.
                        fragment.coolingPicker.setMaxValue(coolingValues.length - 1);
                    }
                }
                return;
            }
            default: {
                // Reached for caseIndex 1 and every other value except 0.
                final Pair<Optional<TemperatureUnit>, ?> p0 = (Pair<Optional<TemperatureUnit>, ?>) p;
                final TemperatureAttribute heating = host.fanStatusSource.getValue().tempSetpoint.getValue();
                final TemperatureUnit unit = p0.getValue0().orElse(null);
                if (unit != null && heating != null) {
                    ArrayList temperatures = heating.buildTemperatureSteps(unit);
                    if (temperatures.size() > 0) {
                        fragment.heatingTemperatures = temperatures;
                        String[] heatingValues = (String[]) Stream.of(temperatures)
                                .map(new SeasonTemperatureMapper(fragment, unit, 1))
                                .toArray(new UiFilterFactory(16));
                        // reset the range before the new labels and maximum apply
                        fragment.heatingPicker.setMaxValue(0);
                        fragment.heatingPicker.setDisplayedValues(heatingValues);
                        fragment.heatingPicker.setMaxValue(heatingValues.length - 1);
                    }
                }
                return;
            }
        }
    }
}
