/*
 * Adapts a Kotlin function to an RxJava Consumer. accept passes each value unchanged to the
 * handler, whatever index the consumer was built with, because every branch of the when makes the
 * same call.
 */
package app.discovery

import io.reactivex.functions.Consumer

class CallbackConsumer<T>(private val index: Int, private val handler: (T) -> Unit) :
    Consumer<T> {
    override fun accept(value: T) {
        when (index) {
            0, 1 ->
                handler(value)
            2, 3, 4, 5, 6, 7, 8 -> handler(value)
            9, 10, 11, 12 -> handler(value)
            13, 14, 15, 16, 17 -> handler(value)
            18 -> handler(value)
            19 -> handler(value)
            20 -> handler(value)
            21 -> handler(value)
            22, 23, 24 -> handler(value)
            25, 26, 27, 28 -> handler(value)
            else -> handler(value)
        }
    }

}
