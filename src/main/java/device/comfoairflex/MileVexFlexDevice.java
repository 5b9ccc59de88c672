package device.comfoairflex;

import app.device.NodeManager;
import app.device.Node;
import app.device.Zone;
import app.domain.Version;
import app.callbacks.VentilationControl;
import app.milevex.ServiceNode;
import app.nodes.NodeRegisters;
import app.protocol2.Callback;
import gateway.DispatchCallback;
import gateway.GatewayCallbackHub;

import java.util.Arrays;
import java.util.List;

/**
 * A ventilation control whose heater and bypass support is fixed to true and whose sensor support
 * depends on a part-number list.
 */
public final class MileVexFlexDevice extends VentilationControl {
	// region Members defined in declaration order

	public final List<String> unsupportedPartNumbers = Arrays.asList(
			"471234010",
			"471234030",
			"471234070",
			"471234080",
			"471234150",
			"471234170"
	);

    // endregion

    // region Constructors

    public MileVexFlexDevice(NodeManager manager, byte networkAddress, byte nodeAddress) {
		super(manager, networkAddress, nodeAddress);
    }

    // endregion

    // region Internal methods

    @Override
    public final boolean isDisplayable() {
		// The device is shown only when a version is known and at least MIN_DISPLAY_VERSION. A
		// null version hides it.
		Version mainboardVersion = nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);
		if (mainboardVersion != null)
			return mainboardVersion.compareTo(MIN_DISPLAY_VERSION) >= 0;
		else
			return false;
	}

    @Override
    public final boolean supportsSensor() {
		// This value is matched against the part-number list as an exact string.
		String deviceReference = ((ServiceNode) nodeState.getValue()).operationalModeValue.getValue().value.getValue().orElse(null);
		// An unknown reference counts as sensor-capable, so it can never hide sensors.
		if (deviceReference != null) {
			// sensors are supported except for the listed part numbers
			return !unsupportedPartNumbers.contains(deviceReference);
		} else {
			// by default: assume sensors are supported
			return true;
		}
	}

    @Override
    public final boolean supportsHeater() {
		// heating is always supported on MileVexFlex devices
       return true;
    }

    @Override
    public final boolean supportsBypass() {
		// bypass is always supported on MileVexFlex devices
        return true;
    }

    // endregion Internal methods

	// region Overrides of VentilationControl

    @Override
    public final NodeRegisters createSettings() {
		// Each call builds a new settings object bound to this device.
		return new MileVexFlexSettings(this);
	}

	@Override
	public final Node.ProductId getProductId() {
		return Node.ProductId.COMFOAIRFLEX;
	}

	@Override
	public final void setZone(app.device.Zone zone, Callback callback) {
		// The caller's callback is wrapped together with the zone before delegating, so the result
		// reaches the caller through the wrapper.
		super.setZone(zone, new DispatchCallback(this, zone, callback, 8));
	}

	@Override
	public final void toggleZone(app.device.Zone zone, Callback callback) {
		// The toggle result also passes through a wrapper, but unlike setZone this one gets no
		// zone.
		super.toggleZone(zone, new GatewayCallbackHub(this, callback, 6));
	}

	// endregion

    // Minimum mainboard version for the device to be displayed
	public static final Version MIN_DISPLAY_VERSION = new Version("D1.0.103");

	static {
		new Version("R1.2.0");
	}
}
