/*
 * Checks ContextChain used as a coroutine context of two parts: the newer element first and the
 * older context second. Lookup by key finds an element anywhere in the nested chain, and the
 * dispatcher answers to both the ContinuationInterceptor and the CoroutineDispatcher key. fold and
 * toString go from oldest to newest. minusKey drops one element and returns the chain itself when
 * the key is absent. Equality and hashCode depend on which elements are present, not on how they
 * are nested.
 */
package context

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ContextChainTest {
    private val name = CoroutineName("quiz")
    private val job = Job()
    private val dispatcher = Dispatchers.Default

    /** name is the oldest element, job the newest. */
    private val chain = ContextChain(job, ContextChain(dispatcher, name))

    @Test
    fun actsAsTheContextOfItsElements() {
        assertSame(name, chain[CoroutineName])
        assertSame(job, chain[Job])
        assertSame(dispatcher, chain[ContinuationInterceptor])
        assertSame(dispatcher, chain[CoroutineDispatcher])
        // Without the dispatcher a chain has no ContinuationInterceptor entry, so the lookup
        // yields null.
        assertNull(ContextChain(job, name)[ContinuationInterceptor])
        assertEquals(listOf(name, dispatcher, job), chain.fold(emptyList<Any>()) { acc, e -> acc + e })
        assertEquals("[$name, $dispatcher, $job]", chain.toString())
    }

    @Test
    fun minusKeyDropsOneElementAndCollapsesOrKeepsTheChain() {
        assertEquals(ContextChain(dispatcher, name), chain.minusKey(Job))
        assertEquals(ContextChain(job, name), chain.minusKey(ContinuationInterceptor))
        // Removing one of two elements yields the remaining element itself, not a one-element
        // chain.
        assertSame(dispatcher, ContextChain(dispatcher, name).minusKey(CoroutineName))
        assertSame(name, ContextChain(dispatcher, name).minusKey(ContinuationInterceptor))
        val withoutJob = ContextChain(dispatcher, name)
        assertSame(withoutJob, withoutJob.minusKey(Job))
        assertSame(chain, chain.minusKey(kotlinx.coroutines.CoroutineExceptionHandler))
    }

    @Test
    fun equalityIgnoresOrderButNotSizeOrValues() {
        val reordered = ContextChain(name, ContextChain(job, dispatcher))
        assertEquals(chain, reordered)
        assertEquals(reordered, chain)
        assertEquals(chain.hashCode(), reordered.hashCode())
        assertNotEquals(chain, ContextChain(job, name))
        assertNotEquals(ContextChain(job, name), chain)
        assertNotEquals(chain, ContextChain(job, ContextChain(dispatcher, CoroutineName("other"))))
        assertNotEquals(chain, ContextChain(Job(), ContextChain(dispatcher, name)))
    }
}
