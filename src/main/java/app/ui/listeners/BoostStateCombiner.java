/*
 * Combines four stream values into the triplet (progress target, ratio target, boost flag) that
 * BoostStateConsumer kind 1 turns into a dial animation. The ventilation value is scaled down by
 * 100 and rounded up, and the fan preset supplies its raw value. The flag is true when any of
 * three boost preset modes is active on the view's unit, or when the septet's second element is
 * not null. The timer count is accepted but never read.
 */
package app.ui.listeners;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.dashboard.home.DashboardBoostView;

import io.reactivex.functions.Function4;

import org.javatuples.Septet;
import org.javatuples.Triplet;

import app.milevex.ScheduleController;

public final class BoostStateCombiner implements Function4<
                Optional<Integer>,
                Optional<ScheduleController.FanPreset>,
                Septet<?, ?, ?, ?, ?, ?, ?>,
                Optional<Integer>,
                Triplet<Float, Float, Boolean>> {

    public final DashboardBoostView view;

    public BoostStateCombiner(DashboardBoostView view) {
        this.view = view;
    }

    @Override
    public final Triplet<Float, Float, Boolean> apply(
            Optional<Integer> ventilation,
            Optional<ScheduleController.FanPreset> fanSpeed,
            Septet<?, ?, ?, ?, ?, ?, ?> unitNull,
            Optional<Integer> timerCount
            ) {

        if (ventilation.isPresent() && fanSpeed.isPresent()) {
            // The cast to double keeps the fraction before rounding up: 250 becomes 2.5 and then
            // 3.0, while 0 stays 0.
            float progress = (float) Math.ceil((double) ventilation.get() / 100);
            float ratio = fanSpeed.get().rawValue();

            // The flag is false only when none of the three modes is active and getValue1 is null.
            if (!view.ventilationUnit.presetChannel.isActive(ScheduleController.PresetMode.BOOST) &&
                    !view.ventilationUnit.presetChannel.isActive(ScheduleController.PresetMode.BOOSTRF) &&
                    !view.ventilationUnit.presetChannel.isActive(ScheduleController.PresetMode.BOOSTSWITCH)
                    && unitNull.getValue1() == null) {
                return new Triplet<Float, Float, Boolean>(
                        progress,
                        ratio,
                        false
                );
            } else {
                return new Triplet<Float, Float, Boolean>(
                        progress,
                        ratio,
                        true
                );
            }
        } else {
            // If either input is empty, both targets reset to 0 and the flag is false.
            return new Triplet<Float, Float, Boolean>(
                    0f,
                    0f,
                    false
            );
        }
    }

}
