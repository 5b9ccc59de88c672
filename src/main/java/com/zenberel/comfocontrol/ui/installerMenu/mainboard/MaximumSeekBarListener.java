/*
 * Turns user drags on the maximum seek bar into absolute values. The bar's progress is an offset
 * from humidityLevel's minimum, so the handler adds that minimum back and rounds the sum through
 * the fragment. It then emits the result on maximumChanges and shows it in the maximum label.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.widget.SeekBar;

import com.noveogroup.android.log.Log;

import app.callbacks.VentilationControl;

import app.injection.LazyValue;

import app.milevex.VentilationConfig;

public final class MaximumSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final VentPresetDetailFragment fragment;

    public MaximumSeekBarListener(VentPresetDetailFragment ventPresetDetailFragment) {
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
        // If humidityLevel has no minimum, the drag is dropped and the label stays as it was.
        if (!((VentilationConfig)source.getValue()).humidityLevel.getValue().minimum.getValue().isPresent()) return;
        int n3 = ((Integer)((VentilationConfig)source.getValue()).humidityLevel.getValue().minimum.getValue().get()).intValue();
        // For example, a minimum of 50 and progress of 20 give 70, which roundToStep then adjusts.
        n = VentPresetDetailFragment.roundToStep(this.fragment, n3 + n);
        Log.d("Maximum dragged to " + n);
        this.fragment.maximumChanges.onNext(n);
        this.fragment.maximumCurrentValue.setText(this.fragment.formatValue(n));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
