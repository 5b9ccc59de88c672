/*
 * Top-level helpers, compiled into the ArraysKt class, that each forward to one standard-library
 * array function: copyInto for short, long, int and object arrays, sortedWith, fill and joinTo.
 * copyInto throws IndexOutOfBoundsException when a range falls outside either array. e follows the
 * default-argument mask style, where bits 2, 4 and 8 replace destinationOffset, startIndex and
 * endIndex with 0, 0 and source.size.
 */
@file:JvmName("ArraysKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import kotlin.SinceKotlin
import kotlinx.coroutines.internal.Symbol

@SinceKotlin("1.3")
fun d(source: ShortArray, destination: ShortArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun b(source: LongArray, destination: LongArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

fun i(array: Array<Any?>, comparator: Comparator<Any?>) : List<Any?> {
    return array.sortedWith(comparator)
}

@SinceKotlin("1.3")
fun a(source: IntArray, destination: IntArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination, destinationOffset, startIndex, endIndex)
}

@SinceKotlin("1.3")
fun c(source: Array<Any?>, destination: Array<Any?>, destinationOffset: Int, startIndex: Int, endIndex: Int) {
    source.copyInto(destination ,destinationOffset, startIndex, endIndex)
}

/**
 * Example: mask 6 with endIndex 3 copies source[0, 3) to destination index 0, whatever offsets
 * were passed; bit 1 has no effect.
 */
fun e(
    source: Array<Any?>,
    destination: Array<Any?>,
    destinationOffset: Int,
    startIndex: Int,
    endIndex: Int,
    mask: Int
) {
    // Each set bit of mask falls back to that parameter's default value
    source.copyInto(
        destination,
        if ((mask and 2) != 0) 0 else destinationOffset,
        if ((mask and 4) != 0) 0 else startIndex,
        if ((mask and 8) != 0) source.size else endIndex
    )
}

fun f(array: Array<Any?>, value: Symbol, fromIndex: Int, toIndex: Int) {
    array.fill(value, fromIndex, toIndex)
}

fun g(array: Array<Any?>, value: Symbol) {
    array.fill(value)
}

fun h(
    array: Array<Any?>,
    buffer: StringBuilder,
    transform: ((Any?) -> CharSequence)?) {
    // The text is wrapped in angle brackets with the default ", " separator; a null transform
    // appends each element in its plain string form.
    array.joinTo(buffer, prefix = "<", postfix = ">", transform = transform)
}
