package app.cloud

import io.reactivex.functions.Consumer

// Passes every received value on to the wrapped function; kind selects the handler branch.
class FunctionConsumer<T>(
    @JvmField val kind: Int,
    @JvmField val callback: (T) -> Unit,
) : Consumer<T> {
    override fun accept(value: T) {
        // Every branch, else included, passes the value to callback, so kind never changes the
        // outcome.
        when (kind) {
            0 -> callback(value)
            1 -> callback(value)
            2 -> callback(value)
            3 -> callback(value)
            else -> callback(value)
        }
    }
}
