package app.injection;

/**
 * Subclasses turn one raw byte into a value; those for wider values also turn a long into one.
 */
public abstract class ValueDecoder<T> {

    public abstract T decode(byte raw);
    public T decodeLong(long raw) {
        return decode((byte) raw);
    }
}
