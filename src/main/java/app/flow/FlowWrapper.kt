/*
 * Turns one of three kinds of source into a single Flow, with mode choosing how collect reads it
 * on each call. Mode 0 runs the source as a collector block on a SafeCollector. Mode 1 combines
 * the source as an array of flows. Any other mode collects a SwitchFlow through a
 * CollectorAdapter.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import app.combine.CombineTransform
import app.coroutine.Callback2
import app.telemetry.SwitchFlow
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.flow.internal.combineInternal

/**
 * A [Flow] whose collection depends on [mode]:
 * 0 runs a collector block on a safe collector,
 * 1 combines an array of flows,
 * any other mode collects a [SwitchFlow] through a wrapping collector.
 */
internal class FlowWrapper(
    private val source: Any,
    private val mode: Int,
) : Flow<Any?> {

    /**
     * Wraps a collector block, so every collect on this instance takes the mode 0 path.
     */
    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(block, 0)

    override suspend fun collect(
        collector: FlowCollector<Any?>,
    ) {
        when (mode) {
            0 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
                } finally {
                    // Runs even when the block throws or is cancelled, so the safe collector is
                    // always released.
                    safeCollector.releaseIntercepted()
                }
            }
            1 -> {
                // Throws ClassCastException if the source is not an array of flows.
                val flows = source as Array<Flow<Any?>>
                collector.combineInternal(
                    flows,
                    Callback2(flows, 15) as () -> Array<Any?>?,
                    CombineTransform(3, null) as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit,
                )
            }
            else ->
                (source as SwitchFlow).collect(CollectorAdapter(collector, 2))
        }
    }
}
