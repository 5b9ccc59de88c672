/*
 * Supplies a log text about a pdo. Kind 0 reads as registering it, kind 1 as an unset interval,
 * and any other kind as a parse failure.
 */
package app.device;

import java.util.function.Supplier;

public final class PdoLogMessage implements Supplier {
    public final int kind;
    public final ZoneProperty pdo;

    public PdoLogMessage(final ZoneProperty pdo, int kind) {
        this.kind = kind;
        this.pdo = pdo;
    }

    @Override
    public Object get() {

        switch(kind) {
            case 0:
                return "Register pdo: " + pdo;
            case 1:
                return "Interval " + pdo + " not set";
            // Every kind above 1, and any negative kind, falls back to the parse-failure text.
            default:
                return "Cannot parse pdo: " + pdo;
        }

    }
}
