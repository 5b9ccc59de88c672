/*
 * Lets an installer set four ventilation presets with seek bars, each tied to one attribute of the
 * selected node: seekBar0 to supplyFanLevel, seekBar1 to preheaterLevel, seekBar2 to frostLevel
 * and seekBar3 to humidityLevel. A bar's progress is an offset from that preset's minimum, so its
 * max is the span and the value shown is progress plus minimum. On each resume it subscribes,
 * until PAUSE, to the node's current and minimum/maximum streams, redraws the limits when a range
 * arrives, and then asks the node for range and actual values. Dragging a bar computes a snapped
 * value, and releasing it pushes that value into the attribute and writes it.
 */
package com.zenberel.comfocontrol.ui.installer.commissioning;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.zenberel.comfocontrol.R;
import com.zenberel.comfocontrol.model.AppModel;

import app.attribute.MultiIntAttribute;
import app.callbacks.VentilationControl;
import app.commissioning.FlowProgressConsumer;
import app.commissioning.PresetRangeFunction;
import app.device.NetworkObject;
import app.device.NodeProperty;
import gateway.Gateway;
import gateway.GatewayConnection;
import app.status.CallbackDispatcher;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.EnumSet;

public class VentPresetsFragment extends BaseCommissioningFragment {

    /**
     * Each preset has a bar, a minimum label, a maximum label and a value label, assigned in
     * onCreateView and used by the listener and updateSeekBarLimits.
     */
    public SeekBar seekBar0;
    public TextView minText0;
    public TextView maxText0;
    public TextView valueText0;
    public SeekBar seekBar1;
    public TextView minText1;
    public TextView maxText1;
    public TextView valueText1;
    public SeekBar seekBar2;
    public TextView minText2;
    public TextView maxText2;
    public TextView valueText2;
    public SeekBar seekBar3;
    public TextView minText3;
    public TextView maxText3;
    public TextView valueText3;

    /**
     * Selects both the snapping step in the listener and the unit string in formatFlow.
     */
    public boolean useLitersPerSecond = true;
    /**
     * With a step of 1 the snapping leaves progress unchanged; only the cubic-meter step of 5
     * changes values.
     */
    public final int stepLiters = 1; // liters per second
    public final int stepCubicMeters = 5;

    public static final int UNUSED_DEFAULT = 0;
    /**
     * These bounds are in use until range data arrives. Each bar's max is max minus min, for
     * example preset0 is 250 - 50 = 200 and preset3 is 600 - 500 = 100.
     */
    public int preset0Min = 50;
    public int preset0Max = 250;
    public int preset1Min = 50;
    public int preset1Max = 500;
    public int preset2Min = 50;
    public int preset2Max = 600;
    public int preset3Min = 500;
    public int preset3Max = 600;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_cw_ventpresets, container, false);

        // buttonText0 is reused as a scratch reference for the description and all four titles.
        TextView buttonText0 = fragmentView.findViewById(R.id.cwDescription);
        buttonText0.setText(getString(R.string.MainBoardSettings_VentilationPreset_explanation));

        // The override ignores the argument and always shows the button.
        setRightButtonVisible(true);

        seekBar0 = fragmentView.findViewById(R.id.seekBar0);
        // Each bar gets its own listener instance, so the pending attribute and value of one bar
        // never mix with another's.
        seekBar0.setOnSeekBarChangeListener(new PresetSeekBarListener());

        buttonText0 = fragmentView.findViewById(R.id.seekBar0Title);
        buttonText0.setText(getString(R.string.MainBoardSettings_VentilationPreset_Preset0));

        valueText0 = fragmentView.findViewById(R.id.seekBar0Value);

        minText0 = fragmentView.findViewById(R.id.seekBar0MinValue);
        maxText0 = fragmentView.findViewById(R.id.seekBar0MaxValue);


        seekBar1 = fragmentView.findViewById(R.id.seekBar1);
        seekBar1.setOnSeekBarChangeListener(new PresetSeekBarListener());

        buttonText0 = fragmentView.findViewById(R.id.seekBar1Title);
        buttonText0.setText(getString(R.string.MainBoardSettings_VentilationPreset_Preset1));

        valueText1 = fragmentView.findViewById(R.id.seekBar1Value);

        minText1 = fragmentView.findViewById(R.id.seekBar1MinValue);
        maxText1 = fragmentView.findViewById(R.id.seekBar1MaxValue);


        seekBar2 = fragmentView.findViewById(R.id.seekBar2);
        seekBar2.setOnSeekBarChangeListener(new PresetSeekBarListener());

        buttonText0 = fragmentView.findViewById(R.id.seekBar2Title);
        buttonText0.setText(getString(R.string.MainBoardSettings_VentilationPreset_Preset2));

        valueText2 = fragmentView.findViewById(R.id.seekBar2Value);

        minText2 = fragmentView.findViewById(R.id.seekBar2MinValue);
        maxText2 = fragmentView.findViewById(R.id.seekBar2MaxValue);


        seekBar3 = fragmentView.findViewById(R.id.seekBar3);
        seekBar3.setOnSeekBarChangeListener(new PresetSeekBarListener());

        buttonText0 = fragmentView.findViewById(R.id.seekBar3Title);
        buttonText0.setText(getString(R.string.MainBoardSettings_VentilationPreset_Preset3));

        valueText3 = fragmentView.findViewById(R.id.seekBar3Value);

        minText3 = fragmentView.findViewById(R.id.seekBar3MinValue);
        maxText3 = fragmentView.findViewById(R.id.seekBar3MaxValue);

        // Runs last because it writes to all four bars and all eight min/max labels; called
        // earlier, it would hit views not yet assigned. It draws the default bounds until a range
        // arrives.
        updateSeekBarLimits();
        return super.wrapView(fragmentView);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onResume() {
        super.onResume();
        // With no selected gateway nothing is subscribed or requested, and the ventilationControl
        // field keeps its earlier value.
        Gateway gw=AppModel.instance.selectedGatewayRelay.getValue().orElse(null);

        if (gw != null) {
            supportRegistry = gw.supportRegistry;
            // Shared with PresetSeekBarListener: when it is null, dragging shows no value and
            // nothing is written.
            ventilationControl = supportRegistry.selectedNode.getValue().orElse(null);
            VentilationControl ventilation = ventilationControl;
            if (ventilation != null) {
                // Bound until PAUSE and subscribed again on each resume. The preset streams below
                // are bound the same way.
                supportRegistry.sessionHandler.dataListCache.getValue().getRelay()
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FlowProgressConsumer(this,0));
                // The integer passed to each FlowProgressConsumer and PresetRangeFunction differs
                // per stream (2, 3, 4, 1 and 1, 2, 3, 0 in bar order); these values must stay
                // paired with the right attribute.
                ventilation.ventilationStatusSource.getValue().supplyFanLevel.getValue().current.observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FlowProgressConsumer(this,2));

                // combineLatest emits only once both minimum and maximum have emitted, then again
                // on each change of either. The subscriber ignores the combined value and redraws
                // the limits of all four bars.
                Observable.combineLatest(ventilation.ventilationStatusSource.getValue().supplyFanLevel.getValue().minimum, ventilation.ventilationStatusSource.getValue().supplyFanLevel.getValue().maximum, new PresetRangeFunction(this,1))
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(range -> updateSeekBarLimits());

                ventilation.ventilationStatusSource.getValue().preheaterLevel.getValue().current
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FlowProgressConsumer(this,3));
                Observable.combineLatest(ventilation.ventilationStatusSource.getValue().preheaterLevel.getValue().minimum, ventilation.ventilationStatusSource.getValue().preheaterLevel.getValue().maximum, new PresetRangeFunction(this,2))
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(range -> updateSeekBarLimits());


                ventilation.ventilationStatusSource.getValue().frostLevel.getValue().current
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FlowProgressConsumer(this,4));
                Observable.combineLatest(ventilation.ventilationStatusSource.getValue().frostLevel.getValue().minimum, ventilation.ventilationStatusSource.getValue().frostLevel.getValue().maximum, new PresetRangeFunction(this,3))
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(range -> updateSeekBarLimits());


                ventilation.ventilationStatusSource.getValue().humidityLevel.getValue().current
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(new FlowProgressConsumer(this,1));
                Observable.combineLatest(ventilation.ventilationStatusSource.getValue().humidityLevel.getValue().minimum, ventilation.ventilationStatusSource.getValue().humidityLevel.getValue().maximum, new PresetRangeFunction(this,0))
                        .observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.PAUSE))
                        .subscribe(range -> updateSeekBarLimits());


                // The subscriptions above are made before these requests, so replies that come
                // back on these streams after subscribing reach the handlers.
                NodeProperty[] properties=new NodeProperty[] {
                        ventilation.ventilationStatusSource.getValue().supplyFanLevel.getValue(),
                        ventilation.ventilationStatusSource.getValue().preheaterLevel.getValue(),
                        ventilation.ventilationStatusSource.getValue().frostLevel.getValue(),
                        ventilation.ventilationStatusSource.getValue().humidityLevel.getValue()
                };
                // The first request asks for the min/max range of the four attributes.
                ventilation.getMultipleProperties(properties, EnumSet.of(NetworkObject.RefreshMode.RANGE), new com.koushikdutta.async.future.f_2(this, 15));


properties=new NodeProperty[] {
        ventilation.ventilationStatusSource.getValue().supplyFanLevel.getValue(),
        ventilation.ventilationStatusSource.getValue().preheaterLevel.getValue(),
        ventilation.ventilationStatusSource.getValue().frostLevel.getValue(),
        ventilation.ventilationStatusSource.getValue().humidityLevel.getValue()
};
// The second request asks for the current values of the same four attributes, using
// RefreshMode.ACTUAL.
ventilation.getMultipleProperties(properties, EnumSet.of(NetworkObject.RefreshMode.ACTUAL), new CallbackDispatcher(20));
            }
        }
    }

    @Override
    public final void onDeviceChanged(Gateway gateway) {
    }


    /**
     * pendingPreset and presetValue carry the result of the last progress change to the touch
     * release, where it is written.
     */
    public final class PresetSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        public MultiIntAttribute pendingPreset = null;
        public int presetValue = 0;

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            Log.d("CW", "seekBarListener seekBar value: "+progress);
            double preValue = progress;
            // Snapping rounds to the nearest step. In cubic meters, progress 23 gives 23 / 5 =
            // 4.6, which rounds to 5, so the value is 25; in liters the value stays 23.
            int steppedValue = 0;
            // snap the progress to the step of the current flow unit
            if (useLitersPerSecond) {
                steppedValue = (int)Math.round(preValue/stepLiters) * stepLiters;
            } else {
                steppedValue = (int)Math.round(preValue/stepCubicMeters) * stepCubicMeters;
            }
            Log.d("CW", "seekBarListener steppedValue: "+steppedValue);
            // The log lines above still run when no node is selected, but no label is updated and
            // nothing is marked pending.
            if (ventilationControl == null) {
                return;
            }
            // The bar id picks the attribute and the minimum to add. For example, seekBar1 at
            // progress 100 in liters gives 100 + 50 = 150, shown through formatFlow. An id outside
            // these four cases leaves the earlier pending state untouched.
            switch(seekBar.getId()) {
                case R.id.seekBar0:
                    pendingPreset = ventilationControl.ventilationStatusSource.getValue().supplyFanLevel.getValue();
                    presetValue = steppedValue + preset0Min;
                    valueText0.setText(formatFlow(presetValue));
                    break;
                case R.id.seekBar1:
                    pendingPreset = ventilationControl.ventilationStatusSource.getValue().preheaterLevel.getValue();
                    presetValue = steppedValue + preset1Min;
                    valueText1.setText(formatFlow(presetValue));
                    break;
                case R.id.seekBar2:
                    pendingPreset = ventilationControl.ventilationStatusSource.getValue().frostLevel.getValue();
                    presetValue = steppedValue + preset2Min;
                    valueText2.setText(formatFlow(presetValue));
                    break;
                case R.id.seekBar3:
                    pendingPreset = ventilationControl.ventilationStatusSource.getValue().humidityLevel.getValue();
                    presetValue = steppedValue + preset3Min;
                    valueText3.setText(formatFlow(presetValue));
                    break;
            }

        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // pendingPreset is not cleared after the write, so a later release on the same bar
            // writes the last computed value again, even without movement.
            if (pendingPreset != null) {
                // The local current stream is updated before writeProperty sends it, so observers
                // of current see the new value without waiting for the device.
                pendingPreset.current.accept(Optional.of(presetValue));
                pendingPreset.writeProperty(new com.koushikdutta.async.future.f_2(this, 17));
            }
        }
    }

    /**
     * Appends a space and the unit string for the current flow unit; for example, 150 in liters
     * per second becomes 150 followed by the liters-per-second label.
     */
    public final String formatFlow(int flow) {
        if (useLitersPerSecond) {
            return flow + " " + getString(R.string.MileVexQFlowUnit_liters_per_second);
        } else {
            return flow + " " + getString(R.string.MileVexQFlowUnit_cubicmeters_per_hour);
        }
    }

    public final void updateSeekBarLimits() {
        // The bars count from 0, so each max is the span between the preset bounds, while the
        // labels below show the absolute bounds.
        seekBar0.setMax(preset0Max - preset0Min);
        seekBar1.setMax(preset1Max - preset1Min);
        seekBar2.setMax(preset2Max - preset2Min);
        seekBar3.setMax(preset3Max - preset3Min);

        minText0.setText(formatFlow(preset0Min));
        maxText0.setText(formatFlow(preset0Max));
        minText1.setText(formatFlow(preset1Min));
        maxText1.setText(formatFlow(preset1Max));
        minText2.setText(formatFlow(preset2Min));
        maxText2.setText(formatFlow(preset2Max));
        minText3.setText(formatFlow(preset3Min));
        maxText3.setText(formatFlow(preset3Max));
    }

    @Override
    public final void onStateChanged(GatewayConnection.ConnectionState state) {

    }

    @Override
    public final void commitStep(WizardStepListener callback) {
        // This step does not finish here; it moves the wizard to the CommissioningPreset
        // sub-state.
        callback.goToSubState(CommissioningWizardActivity.SubState.CommissioningPreset);
    }

    @Override
    public final void setRightButtonVisible(boolean visible) {
        if (rightButton == null) {
            Log.d("CW", "rightButtomButton not found");
            return;
        }
        // The visible argument is not read; when the button exists, it is always set to VISIBLE.
        rightButton.setVisibility(View.VISIBLE);
    }

}
