/*
 * Supplies a log text built from a product or zone code byte. The code prints as a signed value,
 * and kinds 0 to 2 format it through b.n.
 */
package app.device;

import java.util.function.Supplier;

public final class ProductLogMessage implements Supplier {
    public final int kind;
    public final byte code;

    public ProductLogMessage(final byte code, int kind) {
        this.kind = kind;
        this.code = code;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return android.support.v4.media.b.n("Unknown product: ", this.code);
            case 1:
                return android.support.v4.media.b.n("Unknown product: ", this.code);
            case 2:
                return android.support.v4.media.b.n("Unsupported zone: ", this.code);
            default:
                // Any kind above 2 reads the static Node.instanceCount when get() runs, not when
                // the supplier was built.
                return Node.instanceCount +": new node with id "+ this.code;
        }
    }
}
