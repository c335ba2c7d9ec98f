/*
 * Wraps a given coroutine context as a scope that is also Closeable, so closing it cancels that
 * context's work.
 */
package app.context

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A coroutine scope created from [coroutine context][context].
 */
class ContextScope internal constructor(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    /**
     * Cancels the context's Job and its children; if the context has no Job, this does nothing.
     */
    override fun close(): Unit = coroutineContext.cancel()
}
