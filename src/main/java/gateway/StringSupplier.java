/*
 * Wraps a fixed string as a Supplier for logging. Both branches return the same text, so kind has
 * no effect on the output.
 */
package gateway;

import java.util.function.Supplier;

public final class StringSupplier implements Supplier {

    public final int kind;
    public final String text;

    public StringSupplier(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: return text;
            default: return text;
        }
    }
}
