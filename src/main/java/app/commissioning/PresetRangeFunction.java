/*
 * Combines a minimum and a maximum, received as two Optionals, into a preset range. It stores both
 * bounds on the VentPresetsFragment and returns them as a Pair. The kind number chosen at
 * construction picks the preset: 0 for preset 3, 1 for preset 0, 2 for preset 1, and any other
 * number for preset 2. When either bound is missing, the stored bounds stay as they were and a
 * Pair of 0 and 0 is returned. The stored minimum is what FlowProgressConsumer subtracts to
 * position that preset's seek bar.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;

import io.reactivex.functions.BiFunction;

import org.javatuples.Pair;

import com.zenberel.comfocontrol.ui.installer.commissioning.VentPresetsFragment;

public final class PresetRangeFunction implements BiFunction
{
    public final int kind;
    public final VentPresetsFragment owner;

    @Override
    public final Object apply(Object value0, Object value1) {
        int kind = this.kind;
        VentPresetsFragment fragment = this.owner;
        Pair<Object, Object> result;
        switch (kind) {
            default:
                final Optional minOpt = (Optional) value0;
                final Optional maxOpt = (Optional) value1;
                // Both bounds must be present; if only one arrives nothing is stored, so a
                // half-known range never overwrites the previous one.
                if (minOpt.isPresent() && maxOpt.isPresent()) {
                    Log.d("CW", "preset2 Range min = " + minOpt.get() + ", max = " + maxOpt.get());
                    // The cast unboxes to int, so the Optional must hold an Integer. For example,
                    // min 50 and max 300 store 50 and 300 and return the Pair (50, 300).
                    fragment.preset2Min = (int)minOpt.get();
                    fragment.preset2Max = (int)maxOpt.get();
                    result = new Pair<Object, Object>(minOpt.get(), maxOpt.get());
                    break;
                }
                result = new Pair<Object, Object>(0, 0);
                break;

            case 2:
                final Optional minOpt1 = (Optional) value0;
                final Optional maxOpt1 = (Optional) value1;

                if (minOpt1.isPresent() && maxOpt1.isPresent()) {
                    Log.d("CW", "preset1 Range min = " + minOpt1.get() + ", max = " + maxOpt1.get());
                    fragment.preset1Min = (int)minOpt1.get();
                    fragment.preset1Max = (int)maxOpt1.get();
                    result = new Pair<Object, Object>(minOpt1, maxOpt1);
                    break;
                }
                result = new Pair<Object, Object>(0, 0);
                break;

            case 1:
                final Optional minOpt2 = (Optional) value0;
                final Optional maxOpt2 = (Optional) value1;

                if (minOpt2.isPresent() && maxOpt2.isPresent()) {
                    Log.d("CW", "preset0 Range min = " + minOpt2.get() + ", max = " + maxOpt2.get());
                    fragment.preset0Min = (int)minOpt2.get();
                    fragment.preset0Max = (int)maxOpt2.get();
                    result = new Pair<Object, Object>(minOpt2, maxOpt2);
                    break;
                }
                result = new Pair<Object, Object>(0, 0);
                break;

            case 0:
                final Optional minOpt3 = (Optional) value0;
                final Optional maxOpt3 = (Optional) value1;

                if (minOpt3.isPresent() && maxOpt3.isPresent()) {
                    Log.d("CW", "preset3 Range min = " + minOpt3.get() + ", max = " + maxOpt3.get());
                    fragment.preset3Min = (int)minOpt3.get();
                    fragment.preset3Max = (int)maxOpt3.get();
                    result = new Pair<Object, Object>(minOpt3.get(), maxOpt3.get());
                    break;
                }
                result = new Pair<Object, Object>(0, 0);
                break;
            }
        return result;
    }

    public PresetRangeFunction(VentPresetsFragment fragment, int n) {
        this.kind = n;
        this.owner = fragment;
    }
}
