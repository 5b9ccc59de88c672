/*
 * Supplies one of two log texts, picked by the constructor used. Each constructor fixes kind, so
 * get() knows which types context and extra hold.
 */
package app.device;

import app.firmwareupdate.FupController;

import java.util.function.Supplier;

import java.io.Serializable;

public final class LogMessageSupplier2 implements Supplier {
    public final int kind;
    public final Object context;
    public final Serializable extra;
    public final int count;

    /**
     * Kind 0 pairs a node with a zone offset update. Here extra is a Zone and count is the offset
     * count.
     */
    public LogMessageSupplier2(final Node context, final Zone extra, final int count) {
        this.kind = 0;
        this.context = context;
        this.extra = extra;
        this.count = count;
    }

    /**
     * Kind 1 describes a firmware block send. Here extra is the byte array of the block, and count
     * is the number of bytes.
     */
    public LogMessageSupplier2(final FupController context, final int count, final byte[] extra) {
        this.kind = 1;
        this.context = context;
        this.count = count;
        this.extra = extra;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return "Update offset for node " + this.context + ": " + this.extra + " - " + count;
            default:
                // The cast holds only because kind 1 is set by the FupController constructor.
                // currentBlock is read when get() runs, not when the supplier is built.
                return "sendBlock " + ((FupController)this.context).currentBlock + ": nrBytes=" + count + " / block=" + this.extra;
        }
    }
}
