/*
 * Handles unbalance values for the unbalance detail fragment with one consumer class whose branch
 * depends on the kind given at construction. Kinds 0 and 1 pass a value to sendFineTune, and kind
 * 2 writes a value into the unit's constraints and starts a write. Kind 3 shows the actual value,
 * and every other kind applies a min/max range to the seek bar. The range branch sets the
 * fragment's centerValue and the actual-value branch reads it to place the seek bar, so a range
 * received after an actual value does not move the bar.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import com.annimon.stream.Optional;
import com.noveogroup.android.log.Log;

import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;

import org.javatuples.Pair;

import app.callbacks.VentilationControl;

public final class UnbalanceUpdateConsumer implements Consumer {
    public final int kind;
    public final UnbalanceDetailFragment fragment;

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            // Kinds 0 and 1 run identical code.
            case 0: {
                UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
                Integer num = (Integer) obj;
                int i = UnbalanceDetailFragment.DEFAULT_OFFSET;
                unbalanceDetailFragment.sendFineTune(num);
                return;
            }
            case 1: {
                UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
                Integer num = (Integer) obj;
                int i = UnbalanceDetailFragment.DEFAULT_OFFSET;
                unbalanceDetailFragment.sendFineTune(num);
                return;
            }
            case 2: {
                UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
                Integer num = (Integer) obj;
                int i = UnbalanceDetailFragment.DEFAULT_OFFSET;
                VentilationControl unitData = unbalanceDetailFragment.getCurrentUnitData();
                // With no current unit, the value is dropped without a write; otherwise it is
                // stored in the constraints' current value before writeProperty is called.
                if (unitData != null) {
                    unitData.ventilationStatusSource.getValue().constraints.getValue().current.accept(Optional.of(num));
                    unitData.ventilationStatusSource.getValue().constraints.getValue().writeProperty(new com.koushikdutta.async.future.f_2(unbalanceDetailFragment, 22));
                    return;
                }
                return;
            }
            case 3: {
                UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
                Optional optional = (Optional) obj;
                int i = UnbalanceDetailFragment.DEFAULT_OFFSET;
                unbalanceDetailFragment.getClass();
                if (optional.isPresent()) {
                    Log.d("unbalance actualValue: " + optional.get());
                    // Values are tenths of a percent: 25 shows as "2.5%", and -30 shows as "-3%"
                    // because the pattern drops a zero fraction.
                    double intValue = ((double) ((Integer) optional.get()).intValue()) / 10.0d;
                    unbalanceDetailFragment.unbalanceCurrentValue.setText(new DecimalFormat("###.#").format(intValue) + "%");
                    Log.d("seekBarUnbalance.setProgress: " + (((Integer) optional.get()).intValue() + unbalanceDetailFragment.centerValue));
                    // Progress is the value plus centerValue, so with centerValue 100 a value of
                    // 25 gives progress 125. Android calls the seek bar listener for this change
                    // too, with fromUser false.
                    unbalanceDetailFragment.seekBarUnbalance.setProgress(((Integer) optional.get()).intValue() + unbalanceDetailFragment.centerValue);
                    return;
                }
                return;
            }
            default: {
                UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
                Pair pair = (Pair) obj;
                int i = UnbalanceDetailFragment.DEFAULT_OFFSET;
                unbalanceDetailFragment.getClass();
                int minValue = (Integer) pair.getValue0();
                int maxValue = (Integer) pair.getValue1();
                unbalanceDetailFragment.maxOffset = maxValue;
                // Negating the minimum makes progress 0 stand for the minimum. For example, min
                // -100 and max 150 give centerValue 100 and a bar maximum of 250, so progress 100
                // means 0.
                unbalanceDetailFragment.centerValue = minValue * -1;
                int range = maxValue - minValue;
                Log.d("Unbalance: seekBarUnbalance.setMax " + range);
                unbalanceDetailFragment.seekBarUnbalance.setMax(range);
                // The end labels are set only when both are bound. Integer division truncates
                // toward zero, so 155 shows "15%" and -105 shows "-10%".
                if (!(unbalanceDetailFragment.unbalanceMinValue == null || unbalanceDetailFragment.unbalanceMaxValue == null)) {
                    unbalanceDetailFragment.unbalanceMaxValue.setText((unbalanceDetailFragment.maxOffset / 10) + "%");
                    unbalanceDetailFragment.unbalanceMinValue.setText((minValue / 10) + "%");
                    return;
                }
                return;
            }
        }
    }

    public UnbalanceUpdateConsumer(UnbalanceDetailFragment unbalanceDetailFragment, int kind) {
        this.kind = kind;
        this.fragment = unbalanceDetailFragment;
    }
}
