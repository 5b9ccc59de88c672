package ui.installer.co2demand;

import app.device.Node;
import app.co2sensor.Co2SensorDevice;

import java.util.function.Function;

// Maps a node to a CO2 sensor device

public final class ToDeviceMapper implements Function {
	@Override
	public final Object apply(Object obj) {
        Node node = (Node) obj;
        // The cast throws if the node is not a Co2SensorDevice, so input must be filtered first.
        return (Co2SensorDevice) node;
	}
}
