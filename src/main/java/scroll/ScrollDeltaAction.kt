package scroll

import app.telemetry.ScrollerNode
import kotlinx.coroutines.delay

/**
 * The report of a burst of scrolls (BannerCallback kind 0): once no scroll has come for [DEBOUNCE_MILLIS] (a later
 * scroll cancels this action and launches its own), [callback] gets the burst's dx, dy (from the offsets last
 * reported) and its duration; the node then takes [scrollX]/[scrollY] as reported and starts a new burst.
 */
class ScrollDeltaAction(
    private val callback: (Int, Int, Long) -> Unit,
    private val deltaX: Int,
    private val deltaY: Int,
    private val elapsed: Long,
    private val node: ScrollerNode,
    private val scrollX: Int,
    private val scrollY: Int,
) {
    suspend fun invoke() {
        delay(DEBOUNCE_MILLIS)
        callback(deltaX, deltaY, elapsed)
        node.lastScrollX = scrollX
        node.lastScrollY = scrollY
        node.scrollStartTime = 0L
    }

    companion object {
        const val DEBOUNCE_MILLIS = 300L
    }
}
