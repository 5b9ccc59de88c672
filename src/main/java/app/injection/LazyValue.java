/*
 * Builds the value once, on the first getValue call, using double-checked locking: an unlocked
 * volatile read, then a locked recheck before the factory runs. A factory that returns null leaves
 * the value to be built again on the next call.
 */
package app.injection;

public final class LazyValue<T> {

    public final Factory<T> factory;

    private volatile T value;

    public LazyValue(Factory<T> factory) {
        this.factory = factory;
    }

    public final T getValue() {
        T result = value;
        if (result == null) {
            Factory<T> factory = this.factory;
            synchronized (this) {
                if (value == null) {
                    value = factory.get();
                }
                result = value;
            }
        }
        return result;
    }

    public interface Factory<T> {
        T get();
    }
}
