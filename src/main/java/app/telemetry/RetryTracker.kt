package app.telemetry

import android.view.View
import app.logging.Logger2
import com.solraren.android.api.bridge.flutter.ExternalViewGraphResult
import java.util.Collections
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One snapshot of an activity's views. The views whose content another layer describes (an external view, such
 * as the Flutter surface) wait in [pendingViews] until their graph is set; [checkCompletion] ends the snapshot
 * once none is left, or when it timed out.
 */
class RetryTracker(
    @JvmField val parameter: SnapshotParameters,
    private val onComplete: (timedOut: Boolean) -> Unit,
) : ExternalViewGraphResult {
    @JvmField
    val logger = Logger2("RetryTracker")

    @JvmField
    val pendingViews: MutableMap<View, PendingView> = Collections.synchronizedMap(LinkedHashMap())

    fun checkCompletion(timedOut: Boolean) {
        if (timedOut || pendingViews.isEmpty()) onComplete(timedOut)
    }
}

/** A view of the snapshot whose graph comes later, and the node that receives it. */
class PendingView(@JvmField val jsonView: JsonView)

/** What a snapshot runs with: its state, as the replay moves it on. */
class SnapshotParameters(@JvmField val snapshotStateFlow: MutableStateFlow<SnapshotState>)

sealed class SnapshotState

object SnapshotWaiting : SnapshotState()

object SnapshotStarted : SnapshotState()

class SnapshotRunning : SnapshotState()
