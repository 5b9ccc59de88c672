/*
 * Supplies a log message, built only when get is called, that reports a string length above its
 * allowed maximum.
 */
package app.domain;

import java.util.function.Supplier;

public final class LengthMessage implements Supplier<String> {
    public final int actualLength;
    public final int maxLength;

    public LengthMessage(int actualLength, int maxLength) {
        this.actualLength = actualLength;
        this.maxLength = maxLength;
    }

    @Override
    public String get() {
        // For example, lengths 12 and 8 give a message ending in 12>8.
        return "String longer than expected: " + actualLength + ">" + maxLength;
    }
}
