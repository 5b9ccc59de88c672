/*
 * Ventilation unit node whose feature flags depend on the firmware version held in its node state.
 * The heater needs at least R1.5.0, the bypass R1.6.0 and the display D1.10.100, and sensor
 * support is always off. Four child nodes are held as LazyValues, each built by a ProviderSource
 * whose index selects which one. Settings come from a MileVexDeviceInfo created for this unit.
 */
package app.device2;

import app.callbacks.VentilationControl;
import app.milevex.AnalogInputNode;
import app.device.Node;
import app.device.NodeManager;
import app.domain.Version;
import app.injection.LazyValue;
import app.nodes.NodeRegisters;

public final class MileVexUnit extends VentilationControl {
    public static final Version FIRMWARE_1_5_0 = new Version("R1.5.0");
    public static final Version FIRMWARE_1_6_0 = new Version("R1.6.0");
    /**
     * This threshold carries a D prefix, unlike the R releases; how it orders against them is
     * decided by Version.compareTo.
     */
    public static final Version FIRMWARE_1_10_100 = new Version("D1.10.100");

    /**
     * The indices 0 to 3 must match the cases in ProviderSource.get. Index 3 lands in its default
     * branch and builds the A4 input.
     */
    public final LazyValue<LanguageUnit> languageProvider = new LazyValue<>(new ProviderSource(this, 0));
    public final LazyValue<AnalogInputNode> ventilationProvider = new LazyValue<>(new ProviderSource(this, 1));
    public final LazyValue<AnalogInputNode> gatewayProvider = new LazyValue<>(new ProviderSource(this, 2));
    public final LazyValue<AnalogInputNode> configProvider = new LazyValue<>(new ProviderSource(this, 3));
    public MileVexUnit(NodeManager manager, byte node, byte product) {
        super(manager, node, product);
    }
    @Override
    public final boolean supportsSensor() {
        return false;
    }
    @Override
    public final boolean supportsHeater() {
        // A missing version becomes null, which reports the feature as unsupported. compareTo >= 0
        // means the firmware is at or above the threshold; for example, R1.6.0 passes the R1.5.0
        // check.
        Version version = nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);
        return version != null && version.compareTo(FIRMWARE_1_5_0) >= 0;
    }
    @Override
    public final boolean supportsBypass() {
        Version version = nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);
        return version != null && version.compareTo(FIRMWARE_1_6_0) >= 0;
    }
    @Override
    public final boolean isDisplayable() {
        Version version = nodeState.getValue().configRegister.getValue().value.getValue().orElse(null);
        return version != null && version.compareTo(FIRMWARE_1_10_100) >= 0;
    }
    @Override
    public final NodeRegisters createSettings() {
        return new MileVexDeviceInfo(this);
    }
    @Override
    public final Node.ProductId getProductId() {
        return Node.ProductId.COMFOAIRQ;
    }
}
