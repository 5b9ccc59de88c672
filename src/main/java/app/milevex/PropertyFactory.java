/*
 * Builds the attribute objects behind VentilationConfig's LazyValue fields. Each field passes the
 * config and a kind number, and get() switches on that kind to choose the attribute class, the
 * byte argument, the access mode and either a ConfigNumberType or an enum converter. Kinds that
 * VentilationConfig uses but that have no case here get the default attribute. For example,
 * boostState passes 29, which falls to default.
 */
package app.milevex;

import app.attribute.EnumAttribute;
import app.attribute.MultiIntAttribute;
import app.attribute.SignedInt16Attribute;
import app.device.NetworkObject;
import app.device.Node;
import app.domain.ConfigNumberType;
import app.domain.Version;
import app.injection.LazyValue;
import com.google.common.collect.ImmutableMap;

public final class PropertyFactory implements LazyValue.Factory {
    // selects which attribute get() builds
    public final int kind;
    /**
     * VentilationConfig passes itself while its own fields are being initialised. The factory only
     * stores the reference, so the config is not used until get() runs.
     */
    public final VentilationConfig config;

    public PropertyFactory(VentilationConfig ventilationConfig, int i) {
        this.kind = i;
        this.config = ventilationConfig;
    }

    /**
     * Creates a new attribute on every call. Example: kind 29 matches no case, so default builds a
     * read/write MultiIntAttribute with byte 11 and CN_UINT16. Kind 11 gives byte 3 with the same
     * mode and number type.
     */
    @Override // app.injection.LazyValue.Factory
    public final Object get() {
        VentilationConfig ventilationConfig = this.config;
        switch (this.kind) {
            case 1:
                // getClass() throws NullPointerException for a null config before construction;
                // every branch repeats this check.
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 12, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT8);
            case 2:
                ventilationConfig.getClass();
                return new EnumAttribute(ventilationConfig, (byte) 13, NetworkObject.AccessMode.RW, new VentilationConfig.SwitchOffDelayMode.SwitchOffDelayModeConverter());
            case 3:
                ventilationConfig.getClass();
                return new EnumAttribute(ventilationConfig, (byte) 14, NetworkObject.AccessMode.RW, new VentilationConfig.FlowUnit.FlowUnitConverter());
            case 6:
                ventilationConfig.getClass();
                return new SignedInt16Attribute(ventilationConfig, (byte) 18, NetworkObject.AccessMode.RW);
            case 11:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 3, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 16:
                ventilationConfig.getClass();
                // Kinds 16 to 19 build read-only attributes with consecutive byte arguments 27 to
                // 30. They back hoodLevel and the three analogInput fields.
                return new MultiIntAttribute(ventilationConfig, (byte) 27, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT16);
            case 17:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 28, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT16);
            case 18:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 29, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT16);
            case 19:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 30, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT16);
            case 21:
                ventilationConfig.getClass();
                // Kind 21 is the only case here with a product-to-Version map, which it passes
                // before the number type.
                return new MultiIntAttribute(ventilationConfig, (byte) 32, NetworkObject.AccessMode.RW, ImmutableMap.of(Node.ProductId.COMFOAIRQ, new Version("R1.5.0")), ConfigNumberType.CN_UINT8);
            case 22:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 4, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 23:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 5, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 24:
                ventilationConfig.getClass();
                return new MultiIntAttribute(ventilationConfig, (byte) 6, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
            case 25:
                ventilationConfig.getClass();
                return new EnumAttribute(ventilationConfig, (byte) 7, NetworkObject.AccessMode.RW, new VentilationConfig.AltitudeProfile.AltitudeProfileConverter());
            case 26:
                ventilationConfig.getClass();
                // Kind 26 is read-only, unlike its neighbours 22 to 25 and 27, which are
                // read/write.
                return new MultiIntAttribute(ventilationConfig, (byte) 8, NetworkObject.AccessMode.RO, ConfigNumberType.CN_UINT16);
            case 27:
                ventilationConfig.getClass();
                return new EnumAttribute(ventilationConfig, (byte) 9, NetworkObject.AccessMode.RW, new VentilationConfig.ControlMode.ControlModeConverter());
            default:
                ventilationConfig.getClass();
                // Catches kind 29 and any other number without a case.
                return new MultiIntAttribute(ventilationConfig, (byte) 11, NetworkObject.AccessMode.RW, ConfigNumberType.CN_UINT16);
        }
    }
}
