package app.telemetry

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Resets the overlay's view model once its snapshot job is cancelled (OverlayStartAction kind 0). */
class ViewModelResetJob(
    private val viewModel: OverlayViewModel,
    completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.reset()
    }
}
