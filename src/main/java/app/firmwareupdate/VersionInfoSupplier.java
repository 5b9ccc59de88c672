/*
 * Builds a debug line comparing the current version with the firmware's minimum compatible version
 * and the compatibility result. The text, including the getMeta lookup, is produced only when get
 * is called.
 */
package app.firmwareupdate;

import com.zenberel.comfocontrol.model.bootloader.BootloaderSwForHwVersion;

import app.domain.Version;

import java.util.function.Supplier;

public final class VersionInfoSupplier implements Supplier {
    public final Version version;
    public final BootloaderSwForHwVersion firmware;
    public final boolean compatible;

    @Override
    public final Object get() {
        Version minCompatible = firmware.getMeta().minCompatibleVersion();
        return "Current: " + version + " - minCompatible: " + minCompatible + " -> " + compatible;
    }
    public VersionInfoSupplier(Version version, BootloaderSwForHwVersion firmware, boolean compatible) {
        this.version = version;
        this.firmware = firmware;
        this.compatible = compatible;
    }
}
