package app.telemetry

import android.view.View
import app.logging.Logger2
import com.solraren.android.api.bridge.flutter.ExternalViewGraphResult
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

    /** Where the external views' answers are handled (DeveloperFlagsCallback kind 0). */
    val scope = CoroutineScope(Dispatchers.Main)

    val pending: Map<View, PendingView>
        get() = pendingViews

    /** All external views answered, [successes] of them well: the snapshot is complete. */
    fun retry(successes: Int) {
        logger.log("$successes external views answered")
        checkCompletion(false)
    }

    /** An answer came while other external views are still awaited. */
    fun fail(successes: Int) {
        logger.log("$successes external views answered, ${pendingViews.size} awaited")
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
