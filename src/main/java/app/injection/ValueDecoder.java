package app.injection;

import app.milevex.VentilationConfig;

/**
 * Subclasses turn one raw byte into a value and a count of seconds into constraint bits.
 */
public abstract class ValueDecoder {

    public abstract Object decode(byte raw);
    public abstract VentilationConfig.ConstraintBits toDuration(long seconds);
}
