/*
 * Stores a coroutine context as a chain of nodes, each holding one element and the context to its
 * left, ending in a bare element. Lookups walk from the newest node leftwards, fold visits the
 * oldest first, and equality ignores order by comparing size and per-key lookups.
 */
package context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ContextChain(
    val element: CoroutineContext.Element,
    val left: CoroutineContext,
) : CoroutineContext, Serializable {

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext {
        // A match here drops just this node, and left is returned as is without being searched.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Identity checks avoid allocating when nothing was removed, and they collapse a
            // one-element remainder to the bare element.
            newLeft === left -> this
            newLeft === EmptyCoroutineContext -> element
            else -> ContextChain(element, newLeft)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContextChain) return false
        // Counts start at 2 for the first node's element plus the terminal element, so
        // ContextChain(A, ContextChain(B, C)) gives 3.
        var thisSize = 2
        var thisCurrent: ContextChain = other
        while (true) {
            val next = thisCurrent.left
            thisCurrent = if (next is ContextChain) next else null ?: break
            thisSize++
        }
        var pairSize = 2
        var pairCurrent: ContextChain = this
        while (true) {
            val next = pairCurrent.left
            pairCurrent = if (next is ContextChain) next else null ?: break
            pairSize++
        }
        if (pairSize != thisSize) return false
        var element: ContextChain = this
        while (true) {
            val thisContextElement = other[element.element.key]
            val curContextElement = element.element
            if (thisContextElement != curContextElement) return false
            val next = element.left
            if (next is ContextChain) {
                element = next
            } else {
                val thisContextElement = other[(next as CoroutineContext.Element).key]
                return thisContextElement == next
            }
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Summing keeps the hash independent of order, matching equals.
     */
    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override operator fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var element: ContextChain = this
        while (true) {
            element.element[key]?.let { return it }
            val next = element.left
            if (next is ContextChain) element = next else return next[key]
        }
    }

    override fun toString(): String =
        "[" + fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" } + "]"
}
