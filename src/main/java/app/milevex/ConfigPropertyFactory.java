/*
 * Builds, on demand, the typed attribute objects of a ConfigurationNode. Each factory holds the
 * node and a kind number, and get() switches on that kind to pick the attribute class, its byte
 * argument, its access mode and, for enum attributes, the converter that decodes raw bytes.
 */
package app.milevex;

import app.attribute.BooleanAttribute;
import app.attribute.EnumAttribute;
import app.attribute.StringAttribute;
import app.device.NetworkObject;
import app.device.Node;
import app.domain.Version;
import app.injection.LazyValue;
import com.google.common.collect.ImmutableMap;

public final class ConfigPropertyFactory implements LazyValue.Factory {
    // selects which attribute get() builds
    public final int kind;
    /**
     * Node that every built attribute is bound to; get() copies it into a local before the switch.
     */
    public final ConfigurationNode node;

    public ConfigPropertyFactory(ConfigurationNode configurationNode, int i) {
        this.kind = i;
        this.node = configurationNode;
    }

    /**
     * Returns a new attribute on every call. Kinds 0 and 3 to 8 have their own branch; every other
     * kind, including 1, 2 and any out-of-range value, falls through to default.
     */
    @Override // app.injection.LazyValue.Factory
    public final Object get() {
        ConfigurationNode configurationNode = this.node;
        switch (this.kind) {
            case 0:
                // getClass() on a null node throws NullPointerException here, before any attribute
                // is built; the same check opens every branch.
                configurationNode.getClass();
                // Kind 0 is the only branch here that builds a read-only attribute.
                return new StringAttribute(configurationNode, (byte) 3, NetworkObject.AccessMode.RO, 4);
            case 3:
                configurationNode.getClass();
                return new EnumAttribute(configurationNode, (byte) 6, NetworkObject.AccessMode.RW, new ConfigurationNode.Side.SideConverter());
            case 4:
                configurationNode.getClass();
                return new EnumAttribute(configurationNode, (byte) 7, NetworkObject.AccessMode.RW, new ConfigurationNode.PickerSide.PickerSideConverter());
            case 5:
                configurationNode.getClass();
                // Kinds 5 and 8 both build a BooleanAttribute with the same false argument and
                // differ only in the byte argument.
                return new BooleanAttribute(configurationNode, false, (byte) 8, NetworkObject.AccessMode.RW);
            case 6:
                configurationNode.getClass();
                return new EnumAttribute(configurationNode, (byte) 10, NetworkObject.AccessMode.RW, new ConfigurationNode.UserLevel2.UserLevelConverter());
            case 7:
                configurationNode.getClass();
                return new EnumAttribute(configurationNode, (byte) 11, NetworkObject.AccessMode.RW, new ScheduleController.FanPreset.FanPresetFactory());
            case 8:
                configurationNode.getClass();
                return new BooleanAttribute(configurationNode, false, (byte) 12, NetworkObject.AccessMode.RW);
            default:
                configurationNode.getClass();
                // The default branch is the only one that passes a map from product id to Version,
                // plus an extra false flag, before the converter.
                return new EnumAttribute(configurationNode, false, (byte) 13, NetworkObject.AccessMode.RW, ImmutableMap.of(Node.ProductId.COMFOAIRQ, new Version("R1.5.0")), new ConfigurationNode.HeatRecoveryType.HeatRecoveryTypeConverter());
        }
    }
}
