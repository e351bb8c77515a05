/*
 * Suspend block that, when invoked, casts the stored listener to ViewGroupCapture and passes it
 * the stored view group to capture.
 */
package app.telemetry

import android.view.ViewGroup
import kotlinx.coroutines.CoroutineScope

class ScrollCaptureJob(
    val host: ViewHost,
    val group: ViewGroup,
    val listener: BitmapProviderResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dispatcher = (host.pipeline as AnalyticsPipeline).dispatcher
        (listener as ViewGroupCapture).capture(group)
    }
}
