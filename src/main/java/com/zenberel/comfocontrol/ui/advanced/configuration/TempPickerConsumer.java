/*
 * Fills the three number pickers of the temperature profile screen with temperature steps read
 * from the host unit. caseIndex 0 reads humidityCurve into normalPicker, 1 reads tempLimit into
 * coolPicker, and any other index reads tempCurve into warmPicker. Each branch uses only the unit
 * half of the incoming pair, records that unit on the fragment, keeps the step list in
 * normalValues, coolValues or warmValues, labels each step through TempProfileTemperatureMapper,
 * and then sizes the picker range to the label count.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import app.attribute.TemperatureAttribute;
import app.domain.TemperatureUnit;
import app.listeners.TempProfileTemperatureMapper;
import app.callbacks.VentilationControl;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.model.bootloader.UiFilterFactory;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.javatuples.Pair;

public final class TempPickerConsumer implements Consumer {
    public final int caseIndex;
    public final TempProfileDetailFragment fragment;
    /**
     * Fixed at construction; the attributes are always read from this unit, not from the
     * fragment's current unit.
     */
    public final VentilationControl host;

    public TempPickerConsumer(TempProfileDetailFragment fragment, VentilationControl host, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        VentilationControl host = this.host;
        TempProfileDetailFragment fragment = this.fragment;
        // Values 0 and 1 have their own branches; 2 and every other value fill the warm picker.
        switch (caseIndex) {
            case 0: {
                final Pair<Optional<TemperatureUnit>, ?> p0 = (Pair<Optional<TemperatureUnit>, ?>) p;
                // The picker field and the pair itself are checked for null; either being null
                // ends the branch without touching the fragment.
                if (fragment.normalPicker != null && p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final TemperatureAttribute temperature = host.fanStatusSource.getValue().humidityCurve.getValue();
                    if (unit != null && temperature != null) {
                        // The unit is saved before the step list is checked, so an empty list
                        // still updates fragment.temperatureUnit while the picker keeps its old
                        // labels.
                        fragment.temperatureUnit = unit;
                        ArrayList temperatures = temperature.buildTemperatureSteps(unit);
                        // An empty list is skipped so the picker is never given a range derived
                        // from zero labels, which would make the top index -1.
                        if (temperatures.size() > 0) {
                            fragment.normalValues = temperatures;
                            // The mapper index is 1 here, 0 for the cool picker and 2 for the warm
                            // one, so it does not follow caseIndex.
                            String[] normalValues = (String[]) Stream.of(temperatures)
                                    .map(new TempProfileTemperatureMapper(fragment, unit, 1))
                                    .toArray(new UiFilterFactory(26));
                            // reset the range before the new labels and maximum apply
                            fragment.normalPicker.setMaxValue(0);
                            fragment.normalPicker.setDisplayedValues(normalValues);
                            // With, say, seven steps the labels fill indices up to 6, which
                            // becomes the top of the range.
                            fragment.normalPicker.setMaxValue(normalValues.length - 1);
                        }
                    }
                }
                return;
            }
            case 1: {
                final Pair<Optional<TemperatureUnit>, ?> p0 = (Pair<Optional<TemperatureUnit>, ?>) p;
                if (fragment.coolPicker != null && p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final TemperatureAttribute temperature = host.fanStatusSource.getValue().tempLimit.getValue();
                    if (unit != null && temperature != null) {
                        fragment.temperatureUnit = unit;
                        ArrayList temperatures = temperature.buildTemperatureSteps(unit);
                        if (temperatures.size() > 0) {
                            fragment.coolValues = temperatures;
                            // The local is named normalValues but holds the cool labels; it does
                            // not touch fragment.normalValues.
                            String[] normalValues = (String[]) Stream.of(temperatures)
                                    .map(new TempProfileTemperatureMapper(fragment, unit, 0))
                                    .toArray(new UiFilterFactory(25));
                            // reset the range before the new labels and maximum apply
                            fragment.coolPicker.setMaxValue(0);
                            fragment.coolPicker.setDisplayedValues(normalValues);
                            fragment.coolPicker.setMaxValue(normalValues.length - 1);
                        }
                    }
                }
                return;
            }
            default: {
                final Pair<Optional<TemperatureUnit>, ?> p0 = (Pair<Optional<TemperatureUnit>, ?>) p;
                if (fragment.warmPicker != null && p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final TemperatureAttribute temperature = host.fanStatusSource.getValue().tempCurve.getValue();
                    if (unit != null && temperature != null) {
                        fragment.temperatureUnit = unit;
                        ArrayList temperatures = temperature.buildTemperatureSteps(unit);
                        if (temperatures.size() > 0) {
                            fragment.warmValues = temperatures;
                            String[] normalValues = (String[]) Stream.of(temperatures)
                                    .map(new TempProfileTemperatureMapper(fragment, unit, 2))
                                    .toArray(new UiFilterFactory(27));
                            // reset the range before the new labels and maximum apply
                            fragment.warmPicker.setMaxValue(0);
                            fragment.warmPicker.setDisplayedValues(normalValues);
                            fragment.warmPicker.setMaxValue(normalValues.length - 1);
                        }
                    }
                }
                return;
            }
        }
    }
}
