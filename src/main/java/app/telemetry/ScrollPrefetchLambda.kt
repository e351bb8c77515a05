/*
 * Suspend function object that switches to Dispatchers.Main and runs a task with the given scroll
 * params. Mode 0 runs PrefetchMainTask on the overlay state's prefetch repository. Every other
 * mode runs ScrollMainTask on its scroll repository.
 */
package app.telemetry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ScrollPrefetchLambda(
    private val state: OverlayViewModel,
    private val params: ScrollParams,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                val repository = state.prefetchRepository
                withContext(Dispatchers.Main, PrefetchMainTask(repository, params, null))
            }
            else -> {
                val repository = state.scrollRepository
                withContext(Dispatchers.Main, ScrollMainTask(repository, params, null))
            }
        }
    }
}
