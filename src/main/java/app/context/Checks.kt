/*
 * Declares an empty internal abstract base whose subclasses act as coroutine scopes.
 */
package app.context

import kotlinx.coroutines.CoroutineScope

internal abstract class Checks : CoroutineScope {
}
