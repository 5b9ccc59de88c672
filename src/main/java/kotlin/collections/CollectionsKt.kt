/*
 * Top-level helpers, compiled into the CollectionsKt class, each forwarding to one
 * standard-library collection call such as addAll, retainAll, toSet, minOrNull, last, joinTo,
 * joinToString or subtract. The suppression annotations let c call the internal
 * collectionSizeOrDefault.
 */
@file:JvmName("CollectionsKt")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlin.collections

import java.util.EnumSet
import kotlin.PublishedApi
import kotlin.SinceKotlin

fun b(collection: MutableCollection<Any?>, sequence: Sequence<Any?>) {
    collection.addAll(sequence)
}

fun <T : Enum<T>> h(set: EnumSet<T>, predicate: (T) -> Boolean ) {
    set.retainAll(predicate)
}

fun j(list: ArrayList<Any?>): Set<Any?> {
    return list.toSet()
}

@SinceKotlin("1.4")
fun <T : Comparable<T>> g(list: ArrayList<T>): T? {
    return list.minOrNull()
}

fun a(collection: MutableCollection<Any?>, elements: Iterable<Any?>) {
    collection.addAll(elements)
}

fun d(iterable: Iterable<Any?>, buffer: StringBuilder, separator: String): Appendable {
    return iterable.joinTo(buffer, separator)
}

/**
 * last() throws NoSuchElementException on an empty list.
 */
fun f(list: ArrayList<Any?>): Any? {
    return list.last()
}

@PublishedApi
internal fun c(iterable: Iterable<Any?>): Int {
    // Yields the size when iterable is a Collection, otherwise 10.
    return iterable.collectionSizeOrDefault(10)
}

/**
 * Limit is fixed at -1, so nothing is truncated. Example: mask 3 gives a ", " separator and no
 * prefix. When a mask bit is clear, a null separator, prefix or postfix throws
 * NullPointerException.
 */
fun e(
    iterable: Iterable<Any?>,
    separator: String?,
    prefix: String?,
    postfix: String?,
    transform: ((Any?) -> CharSequence)?,
    mask: Int
): String {
    // Each set bit of mask falls back to that parameter's default value
    return iterable.joinToString(
        if ((mask and 1) != 0) ", " else separator!!,
        if ((mask and 2) != 0) "" else prefix!!,
        if ((mask and 4) != 0) "" else postfix!!,
        -1,
        "...",
        if ((mask and 32) != 0) null else transform)
}

fun i(progression: IntProgression, other: IntProgression): Set<Int> {
    return progression.subtract(other)
}
