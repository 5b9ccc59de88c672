package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.widget.SeekBar;

import com.noveogroup.android.log.Log;

import java.text.DecimalFormat;

import app.callbacks.VentilationControl;

/**
 * Turns seek-bar progress back into a signed offset by subtracting centerValue. It reacts only
 * once constraints has an actual value.
 */
public final class UnbalanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final UnbalanceDetailFragment fragment;
    public final VentilationControl presenter;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With no actual value yet, moves are ignored, including calls to setProgress from code.
        // The unit is looked up on each move: the one seen at view creation may have been null.
        VentilationControl presenter = this.fragment.getCurrentUnitData();
        if (presenter != null && presenter.ventilationStatusSource.getValue().constraints.getValue().current.getValue().isPresent()) {
            UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
            // Progress 120 with centerValue 150 gives -30, which shows as "-3%".
            int i = progress - unbalanceDetailFragment.centerValue;
            Log.d("Unbalance dragged to " + i);
            double d = (double) i;
            unbalanceDetailFragment.unbalanceCurrentValue.setText(new DecimalFormat("###.#").format(d / 10.0d) + "%");
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The unit is looked up on each move: the one seen at view creation may have been null.
        VentilationControl presenter = this.fragment.getCurrentUnitData();
        if (presenter != null && presenter.ventilationStatusSource.getValue().constraints.getValue().current.getValue().isPresent()) {
            UnbalanceDetailFragment unbalanceDetailFragment = this.fragment;
            int progress = seekBar.getProgress() - unbalanceDetailFragment.centerValue;
            Log.d("Unbalance set to " + progress);
            // Only the released position is sent. While dragging, only the label changes.
            unbalanceDetailFragment.fineTuneProcessor.onNext(progress);
        }
    }

    public UnbalanceSeekBarListener(UnbalanceDetailFragment unbalanceDetailFragment, VentilationControl ventilationControl) {
        this.fragment = unbalanceDetailFragment;
        this.presenter = ventilationControl;
    }
}
