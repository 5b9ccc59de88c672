/*
 * Applies values received from Rx streams to a VentPresetsFragment, choosing the action by the
 * kind number fixed at construction. Kind 0 sets the fragment's liters-per-second flag from a flow
 * unit. Kinds 1, 2 and 3, and every other number, move the seek bar of preset 3, 0, 1 and 2
 * respectively. Progress is the actual flow minus that preset's stored minimum, so the minimum
 * must already be set, as PresetRangeFunction does, for the bar to show the right position.
 */
package app.commissioning;

import android.util.Log;

import com.annimon.stream.Optional;

import io.reactivex.functions.Consumer;

import app.milevex.VentilationConfig;

import com.zenberel.comfocontrol.ui.installer.commissioning.VentPresetsFragment;

public final class FlowProgressConsumer implements Consumer {
    public final int kind;
    public final VentPresetsFragment owner;

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        VentPresetsFragment fragment = this.owner;
        Optional actualOpt;
        switch (kind) {
            case 0:
                actualOpt = (Optional) value;
                // An empty Optional leaves the flag as it was, so the fragment keeps whatever unit
                // it had before.
                if (actualOpt.isPresent()) {
                    Log.d("CW", "RX: Recieved flow unit: " + ((VentilationConfig.FlowUnit) actualOpt.get()).toString());
                    // Only L_PER_SECOND turns the flag on; any other unit turns it off.
                    if (actualOpt.get() == VentilationConfig.FlowUnit.L_PER_SECOND) {
                        fragment.useLitersPerSecond = true;
                    } else {
                        fragment.useLitersPerSecond = false;
                    }
                }
                break;
            case 1:
                actualOpt = (Optional) value;
                if (actualOpt.isPresent()) {
                    Log.d("CW", "preset3Flow actualValue = " + actualOpt.get());
                    // Progress is offset from the preset's minimum: with preset3Min 50 and an
                    // actual flow of 120, the bar is set to 70.
                    fragment.seekBar3.setProgress(((Integer)actualOpt.get()).intValue() - fragment.preset3Min);
                }
                break;
            case 2:
                actualOpt = (Optional) value;
                if (actualOpt.isPresent()) {
                    Log.d("CW", "preset0Flow actualValue = " + actualOpt.get());
                    fragment.seekBar0.setProgress(((Integer)actualOpt.get()).intValue() - fragment.preset0Min);
                }
                break;
            case 3:
                actualOpt = (Optional) value;
                if (actualOpt.isPresent()) {
                    Log.d("CW", "preset1Flow actualValue = " + actualOpt.get());
                    fragment.seekBar1.setProgress(((Integer)actualOpt.get()).intValue() - fragment.preset1Min);
                }
                break;
            // Any kind other than 0 to 3 lands here and drives preset 2.
            default:
                actualOpt = (Optional) value;
                if (actualOpt.isPresent()) {
                    Log.d("CW", "preset2Flow actualValue = " + actualOpt.get());
                    fragment.seekBar2.setProgress(((Integer)actualOpt.get()).intValue() - fragment.preset2Min);
                }
                break;
        }
    }

    public FlowProgressConsumer(VentPresetsFragment ventPresetsFragment, int n) {
        this.kind = n;
        this.owner = ventPresetsFragment;
    }
}
