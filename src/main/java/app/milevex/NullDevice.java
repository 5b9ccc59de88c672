package app.milevex;

import app.device.NetworkObject;

/**
 * The class is final and its constructor protected, so only code in app.milevex can create one.
 * It has a null control and address 0.
 */
public final class NullDevice extends NetworkObject {
    protected NullDevice() {
        super(null, (byte) 0);
    }

    /**
     * Stands for no object on the unit, so it has no node type.
     */
    @Override
    public NodeType getType() {
        return null;
    }
}
