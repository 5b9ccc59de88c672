/*
 * Applies the user's choices on the temperature profile screen to the current unit and mirrors
 * unit values into the screen's text rows, with caseIndex fixed at construction choosing one of
 * eight branches. Index 0 stores a ComfortMode in comfortModeSetting; indices 1, 2 and 3 set a
 * picked Integer with fragment.temperatureUnit on the tempCurve, humidityCurve or tempLimit
 * attribute; each then asks that attribute to write itself with a TempProfileCallback. Index 4
 * shows the mode and toggles the fixed-mode container, and indices 5, 6 and any other value print
 * a unit-and-temperature pair into the cool, warm or normal row.
 */
package com.zenberel.comfocontrol.ui.advanced.configuration;

import android.view.View;
import android.widget.TextView;

import app.attribute.TemperatureAttribute;
import app.milevex.TempHumControl;
import app.domain.TemperatureUnit;
import app.injection.LazyValue;
import app.listeners.TempProfileCallback;
import app.callbacks.VentilationControl;
import app.util.ResourceResolver;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import org.javatuples.Pair;

public final class TempProfileConsumer implements Consumer {
    /**
     * Values 0 to 6 have their own branches; every other value updates the normal row.
     */
    public final int caseIndex;
    public final TempProfileDetailFragment fragment;

    public TempProfileConsumer(TempProfileDetailFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void accept(final Object p) {
        int caseIndex = this.caseIndex;
        TempProfileDetailFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                final TempHumControl.ComfortMode p0 = (TempHumControl.ComfortMode) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // Without a current unit the choice is dropped and no write starts.
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    ((TempHumControl) regTempHum.getValue()).comfortModeSetting.getValue().value.accept(Optional.of(p0));
                    ((TempHumControl) regTempHum.getValue()).comfortModeSetting.getValue().writeProperty(new TempProfileCallback(fragment, 3));
                }
                return;
            }
            case 1: {
                // Unboxed straight to int, so a null emission would throw NullPointerException
                // here rather than reach the attribute.
                final int p0 = (Integer) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    final TemperatureAttribute attribute = ((TempHumControl) regTempHum.getValue()).tempCurve.getValue();
                    // Set with the unit the fragment holds at this moment, which
                    // TempPickerConsumer records when it fills the pickers.
                    attribute.setTemperature(fragment.temperatureUnit, p0);
                    ((TempHumControl) regTempHum.getValue()).tempCurve.getValue()
                            .writeProperty(new TempProfileCallback(fragment, 2));
                }
                return;
            }
            case 2: {
                final int p0 = (Integer) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                // Callback codes here are 2 for tempCurve, 4 for humidityCurve and 1 for
                // tempLimit, not the case numbers.
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    final TemperatureAttribute attribute = ((TempHumControl) regTempHum.getValue()).humidityCurve.getValue();
                    attribute.setTemperature(fragment.temperatureUnit, p0);
                    ((TempHumControl) regTempHum.getValue()).humidityCurve.getValue()
                            .writeProperty(new TempProfileCallback(fragment, 4));
                }
                return;
            }
            case 3: {
                final int p0 = (Integer) p;
                VentilationControl dev = fragment.getCurrentUnitData();
                if (dev != null) {
                    LazyValue regTempHum = dev.fanStatusSource;
                    final TemperatureAttribute attribute = ((TempHumControl) regTempHum.getValue()).tempLimit.getValue();
                    attribute.setTemperature(fragment.temperatureUnit, p0);
                    ((TempHumControl) regTempHum.getValue()).tempLimit.getValue()
                            .writeProperty(new TempProfileCallback(fragment, 1));
                }
                return;
            }
            case 4: {
                final Optional<TempHumControl.ComfortMode> p0 = (Optional<TempHumControl.ComfortMode>) p;
                // An empty Optional, or a missing modeValue view, leaves both the text and the
                // container unchanged.
                if (p0.isPresent()) {
                    TextView modeValue = fragment.modeValue;
                    if (modeValue != null) {
                        modeValue.setText(ResourceResolver.resolveString(p0.get().description(), fragment.getContext()));
                        // ADAPTIVE hides the fixed-mode container and FIXED shows it; any other
                        // mode leaves its visibility as it was. Unlike modeValue,
                        // fixedModeContainer is not checked for null.
                        switch (p0.get()) {
                            case ADAPTIVE: {
                                fragment.fixedModeContainer.setVisibility(View.GONE);
                                break;
                            }
                            case FIXED: {
                                fragment.fixedModeContainer.setVisibility(View.VISIBLE);
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                if (p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final Integer temperature = p0.getValue1().orElse(null);
                    // A null pair is skipped, and both the unit and the temperature must be
                    // present; for example a present unit with an empty temperature leaves the
                    // cool row text unchanged.
                    if (unit != null && temperature != null) {
                        fragment.coolValue.setText(ResourceResolver.resolveString(unit.temperatureToString(temperature, true), fragment.getContext()));
                    }
                }
                return;
            }
            case 6: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                if (p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final Integer temperature = p0.getValue1().orElse(null);
                    if (unit != null && temperature != null) {
                        fragment.warmValue.setText(ResourceResolver.resolveString(unit.temperatureToString(temperature, true), fragment.getContext()));
                    }
                }
                return;
            }
            default: {
                final Pair<Optional<TemperatureUnit>, Optional<Integer>> p0 = (Pair<Optional<TemperatureUnit>, Optional<Integer>>) p;
                // Reached for caseIndex 7 and any other value outside 0 to 6.
                if (p0 != null) {
                    final TemperatureUnit unit = p0.getValue0().orElse(null);
                    final Integer temperature = p0.getValue1().orElse(null);
                    if (unit != null && temperature != null) {
                        fragment.normalValue.setText(ResourceResolver.resolveString(unit.temperatureToString(temperature, true), fragment.getContext()));
                    }
                }
                return;
            }
        }
    }
}
