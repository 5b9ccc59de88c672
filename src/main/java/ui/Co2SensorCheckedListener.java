package ui;

import android.widget.CompoundButton;

import com.annimon.stream.Optional;
import com.zenberel.comfocontrol.ui.installerMenu.NodeList.NodeZoneDetailsCO2SensorFragment;

import app.co2.model.Co2Settings;
import app.co2sensor.Co2SensorDevice;

/**
 * Pushes the state of the enable switch into the CO2 sensor settings.
 */
public final class Co2SensorCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final NodeZoneDetailsCO2SensorFragment fragment;

    public Co2SensorCheckedListener(NodeZoneDetailsCO2SensorFragment nodeZoneDetailsCO2SensorFragment) {
        this.fragment = nodeZoneDetailsCO2SensorFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = NodeZoneDetailsCO2SensorFragment.DEFAULT_MODE;
        NodeZoneDetailsCO2SensorFragment nodeZoneDetailsCO2SensorFragment = this.fragment;
        // The cast requires the fragment's node to be a Co2SensorDevice. The checked value is
        // wrapped in Optional, pushed to the enabled setting, and then written with Co2SensorCallback
        // mode 2.
        Co2SensorDevice co2SensorDevice = (Co2SensorDevice) nodeZoneDetailsCO2SensorFragment.node;
        ((Co2Settings) co2SensorDevice.nodeState.getValue()).settings.getValue().value.accept(Optional.of(Boolean.valueOf(z)));
        ((Co2Settings) co2SensorDevice.nodeState.getValue()).settings.getValue().writeProperty(new Co2SensorCallback(nodeZoneDetailsCO2SensorFragment, 2));
    }
}
