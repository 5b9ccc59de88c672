/*
 * A NetworkObject with no data points of its own that reports the COOKERHOOD type and always
 * passes byte 1 to its parent constructor.
 */
package app.milevex;

import app.device.NetworkObject;
import app.callbacks.VentilationControl;

public final class CookerHoodNode extends NetworkObject {
    @Override
    public final NetworkObject.NodeType getType() {
        return NetworkObject.NodeType.COOKERHOOD;
    }

    public CookerHoodNode(VentilationControl ventilationControl) {
        super(ventilationControl, (byte) 1);
    }
}
