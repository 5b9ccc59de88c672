/*
 * Lets the user set an unbalance value with a seek bar and plus/minus buttons, shown as a
 * percentage around a center position. The minus button, the plus button and fine-tune calls each
 * push into their own PublishProcessor. Each processor is debounced and feeds an
 * UnbalanceUpdateConsumer tagged with a distinct index, so a burst of taps yields one emission.
 * Once unit data with a gateway arrives, the fragment subscribes to the device's current value and
 * bounds, then asks the device to read both.
 */
package com.zenberel.comfocontrol.ui.installerMenu.mainboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.noveogroup.android.log.Log;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;

import app.ui.BaseVentilationFragment;
import app.callbacks.VentilationControl;
import app.device.NetworkObject;
import gateway.GatewayConnection.ConnectionState;
import gateway.Gateway;
import gateway.GatewayConnection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;

import java.text.DecimalFormat;
import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

public class UnbalanceDetailFragment extends BaseVentilationFragment {
    public static final int DEFAULT_OFFSET = 0;

    public PublishProcessor<Integer> minusProcessor;
    public PublishProcessor<Integer> plusProcessor;
    public PublishProcessor<Integer> fineTuneProcessor;

    @BindView(R.id.current_unbalance_value)
    TextView unbalanceCurrentValue;
    @BindView(R.id.start_unbalance_value)
    TextView unbalanceMinValue;
    @BindView(R.id.end_unbalance_value)
    TextView unbalanceMaxValue;
    @BindView(R.id.seekbar_unbalance)
    AppCompatSeekBar seekBarUnbalance;
    @BindView(R.id.seekbar_minus)
    TextView minusButton;
    @BindView(R.id.seekbar_plus)
    TextView plusButton;

    /**
     * Progress that reads as 0%; each step is 0.1%, so progress 160 shows 1% and progress 140
     * shows -1%.
     */
    public int centerValue = 150;
    /**
     * Added to centerValue to give the highest progress procesSeekbarMove accepts; while this is 0
     * that limit is 150.
     */
    public int maxOffset;

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        minusProcessor = PublishProcessor.create();

        // Only the last progress left after 700 ms without a new tap is passed on, and the
        // subscription ends when the fragment is destroyed.
        minusProcessor.debounce(700, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbalanceUpdateConsumer(this, 0));

        plusProcessor = PublishProcessor.create();

        plusProcessor.debounce(700, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbalanceUpdateConsumer(this, 1));

        fineTuneProcessor = PublishProcessor.create();

        // Fine tune waits for a shorter 400 ms pause, and values the consumer has not yet
        // requested are dropped rather than failing the stream.
        fineTuneProcessor.debounce(400, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UnbalanceUpdateConsumer(this, 2));
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        VentilationControl unitData;
        View rootView = inflater.inflate(R.layout.fragment_unbalance_mainboard, container, false);
        ButterKnife.bind(this, rootView);

        unitData = getCurrentUnitData();

        // The unit data is read once here, so the listener keeps that instance.
        seekBarUnbalance.setOnSeekBarChangeListener(new UnbalanceSeekBarListener(this, unitData));

        return rootView;
    }

    @Override
    public final void onConnectionStateChanged(GatewayConnection.ConnectionState connectionState) {
    }

    @Override
    public final void onUnitDataChanged(@Nullable VentilationControl unitData) {
        // Nothing is subscribed or read unless both the unit data and its gateway exist.
        if(unitData != null) {
            if(unitData.gateway != null) {
                CompositeDisposable disposable = sessionDisposables;

                disposable.add(unitData.ventilationStatusSource.getValue().constraints.getValue().current
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UnbalanceUpdateConsumer(this, 3)));

                // The minimum and maximum streams are passed with 28 to b.f, and what it emits
                // goes to the consumer with index 4, apart from the current value at index 3.
                disposable.add(android.support.v4.media.b.f(28,
                                unitData.ventilationStatusSource.getValue().constraints.getValue().minimum,
                                unitData.ventilationStatusSource.getValue().constraints.getValue().maximum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new UnbalanceUpdateConsumer(this, 4)));

                // After subscribing, the device is asked for the present value (ACTUAL), then for
                // its bounds (RANGE).
                unitData.ventilationStatusSource.getValue().constraints.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.ACTUAL),
                        null);
                unitData.ventilationStatusSource.getValue().constraints.getValue().readProperty(EnumSet.of(NetworkObject.RefreshMode.RANGE),
                        null);
            }
        }
    }

    @Override
    public final void onUnitChanged(Gateway gatewaySession) {
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.seekbar_minus)
    public void minus(View v){
        // Moves one step down; a move out of range keeps the old progress, so at progress 0 the
        // bar stays at 0.
        seekBarUnbalance.setProgress(procesSeekbarMove(seekBarUnbalance.getProgress()-1));
        int offset = seekBarUnbalance.getProgress();
        DecimalFormat format = new DecimalFormat("###.#");
        // Progress 148 with center 150 gives (148 - 150) / 10 = -0.2, shown as -0.2%; progress 150
        // shows 0%.
        unbalanceCurrentValue.setText(format.format((double) (offset - centerValue) / 10) + "%");
        // The raw progress, not the offset from center, is published, even when the move was
        // refused.
        minusProcessor.onNext(offset);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.seekbar_plus)
    public void plus(View v){
        seekBarUnbalance.setProgress(procesSeekbarMove(seekBarUnbalance.getProgress()+1));
        int offset = seekBarUnbalance.getProgress();
        DecimalFormat format = new DecimalFormat("###.#");
        unbalanceCurrentValue.setText(format.format((double) (offset - centerValue) / 10) + "%");
        plusProcessor.onNext(offset);
    }

    // Out-of-range moves keep the current progress
    private int procesSeekbarMove(int progress){
        // The range is inclusive; with maxOffset 150, progress 300 is accepted and 301 is refused.
        if(progress >= 0 && progress <= (centerValue + maxOffset)){
            return progress;
        }
        else {
            return seekBarUnbalance.getProgress();
        }
    }

    public final void sendFineTune(Integer progress) {
        // Fine tune sends the signed offset instead: progress 165 with center 150 sends 15.
        int offset = progress - centerValue;
        Log.d("Unbalance fine tune button pressed to " + offset);
        fineTuneProcessor.onNext(offset);
    }
}
