/*
 * Extends the node zone screen for CO2 sensors with an LED mode picker and a UI lock switch, whose
 * layout comes through getChildLayoutId. ledModeProcessor is debounced by 600 ms and drops items
 * under backpressure before DispatchConsumer handles them. That subscription joins the parent's
 * disposables, so it ends in onPause. When the node is a Co2SensorDevice, onResume reads the LED
 * mode and the sensor settings, and onPause writes any mode still pending.
 */
package com.zenberel.comfocontrol.ui.installerMenu.NodeList;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.zenberel.comfocontrol.R;

import gateway.DispatchConsumer;

import app.device.NetworkObject;
import app.device.NodeProperty;

import io.reactivex.processors.PublishProcessor;

import java.util.EnumSet;
import java.util.concurrent.TimeUnit;

import app.co2.model.Co2Hmi.LedMode;
import app.co2.model.Co2Settings;

import ui.Co2SensorCallback;
import ui.Co2SensorCheckedListener;

import app.co2sensor.Co2SensorDevice;

import app.listeners.FragmentPickerListener;

public class NodeZoneDetailsCO2SensorFragment extends NodeZoneDetailFragment {
    public static final int DEFAULT_MODE = 0;

    @BindView(R.id.co2_ui_lock)
    SwitchCompat uiLockSwitch;

    @BindView(R.id.numberpicker_ledmode)
    NumberPicker ledModePicker;

    public final PublishProcessor<LedMode> ledModeProcessor = PublishProcessor.create();
    /**
     * Holds the last chosen mode that has not yet been written. applyLedMode clears it, and
     * onPause writes it if it is still set.
     */
    public LedMode pendingLedMode = null;

    @Override
    public final Integer getChildLayoutId() {
        return R.layout.fragment_nodezone_details_co2;
    }


    public final void applyLedMode(LedMode ledMode) {
        if (node instanceof Co2SensorDevice) {
            Co2SensorDevice co2Sensor = (Co2SensorDevice) node;
            // Written now, so onPause does not write the same mode again.
            pendingLedMode = null;

            // The value is set first and then written, so writeProperty sends the new mode.
            co2Sensor.hmi.getValue().ledModes.getValue().value.accept(Optional.of(ledMode));
            co2Sensor.hmi.getValue().ledModes.getValue().writeProperty(new Co2SensorCallback(this, 0));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (pendingLedMode != null) {
            applyLedMode(pendingLedMode);
            pendingLedMode = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // This must follow super.onResume, which creates disposables, even on its early-return
        // paths.
        disposables.add(ledModeProcessor.debounce(600L, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribe(new DispatchConsumer(this, 28))
        );

        if (node instanceof Co2SensorDevice) {
            Co2SensorDevice co2Sensor = (Co2SensorDevice) node;

            NodeProperty ledModeAttribute = co2Sensor.hmi.getValue().ledModes.getValue();
            NetworkObject.RefreshMode refreshMode = NetworkObject.RefreshMode.ACTUAL;
            // Both reads use the ACTUAL refresh mode, and NodeZoneDetailsCallback receives tag 0
            // for the LED mode and tag 1 for the settings.
            ledModeAttribute.readProperty(EnumSet.of(refreshMode), new NodeZoneDetailsCallback(this, co2Sensor, 0));

            ((Co2Settings) co2Sensor.nodeState.getValue()).settings.getValue()
                    .readProperty(EnumSet.of(refreshMode), new NodeZoneDetailsCallback(this, co2Sensor, 1));
        }
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String[] ledModes = (String[]) Stream.of(LedMode.pickerValues)
                .map(new Co2SensorCallback(this, 1))
                .toArray(String[]::new);
        // Picker indices run from 0 to length minus 1, so four picker values give a maximum of 3.
        // With wrapping off, the wheel stops at both ends.
        ledModePicker.setMaxValue(ledModes.length - 1);
        ledModePicker.setDisplayedValues(ledModes);
        ledModePicker.setWrapSelectorWheel(false);
        ledModePicker.setOnValueChangedListener(new FragmentPickerListener(this, 2));

        uiLockSwitch.setOnCheckedChangeListener(new Co2SensorCheckedListener(this));
    }
}
