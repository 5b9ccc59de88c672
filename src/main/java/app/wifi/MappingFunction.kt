package app.wifi

import io.reactivex.functions.Function

/**
 * An Rx map step that applies fn to each value; kind tells the call sites apart.
 */
class MappingFunction<T : Any, R : Any>(val kind: Int, val fn: (T) -> R) : Function<T, R> {
    override fun apply(t: T): R = fn(t)
}
