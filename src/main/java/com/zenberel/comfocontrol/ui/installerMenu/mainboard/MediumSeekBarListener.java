/*
 * Turns user drags on the medium seek bar into absolute values. The bar's progress is an offset
 * from frostLevel's minimum, so the handler adds that minimum back and rounds the sum through the
 * fragment. It then emits the result on mediumChanges and shows it in the medium label.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.widget.SeekBar;

import com.noveogroup.android.log.Log;

import app.callbacks.VentilationControl;

import app.injection.LazyValue;

import app.milevex.VentilationConfig;

public final class MediumSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VentPresetDetailFragment fragment;

    public MediumSeekBarListener(VentPresetDetailFragment ventPresetDetailFragment) {
        this.fragment = ventPresetDetailFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int n, boolean bl) {
        int n2 = VentPresetDetailFragment.DEFAULT_INDEX;
        VentilationControl control = this.fragment.getCurrentUnitData();
        if (control == null) return;
        // Progress set from code, such as when the fragment lays out a range, returns here without
        // emitting anything.
        if (!bl) return;
        LazyValue source = control.ventilationStatusSource;
        // If frostLevel has no minimum, the drag is dropped and the label stays as it was.
        if (!((VentilationConfig)source.getValue()).frostLevel.getValue().minimum.getValue().isPresent()) return;
        int n3 = ((Integer)((VentilationConfig)source.getValue()).frostLevel.getValue().minimum.getValue().get()).intValue();
        // For example, a minimum of 50 and progress of 20 give 70, which roundToStep then adjusts.
        n = VentPresetDetailFragment.roundToStep(this.fragment, n3 + n);
        Log.d("Medium dragged to " + n);
        this.fragment.mediumChanges.onNext(n);
        this.fragment.mediumCurrentValue.setText(this.fragment.formatValue(n));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
