/*
 * Handles RecyclerView scroll callbacks in one of two ways picked by kind. Kind 0 adds each delta
 * to a RecyclerViewScrollTracker's running totals and posts a ScrollUpdate to it. Other kinds test
 * each axis of target against r or q and derive integer values from the current offset and range,
 * then call f with 1 or 0.
 */
package app.telemetry

import androidx.recyclerview.widget.RecyclerView

class ScrollOffsetListener(
    val target: Any,
    val kind: Int
) : k2.S_2() {
    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            0 -> {
                val tracker = (target as RecyclerViewScrollTracker)
                tracker.totalDx = (tracker.totalDx + dx)
                tracker.totalDy = (tracker.totalDy + dy)
                tracker.post(ScrollUpdate(tracker, 0))
            }
            else -> {
                val horizontalOffset = (recyclerView.computeHorizontalScrollOffset())
                val verticalOffset = (recyclerView.computeVerticalScrollOffset())
                val scroller = (target as k2.t_2)
                val verticalRange = (scroller.s.computeVerticalScrollRange())
                val minimumRange = (scroller.a)
                // True only when the range exceeds r and r is itself at least a; the horizontal
                // test below uses q in the same way.
                scroller.t = ((verticalRange - scroller.r > 0) && (scroller.r >= minimumRange))
                val horizontalRange = (scroller.s.computeHorizontalScrollRange())
                scroller.u = ((horizontalRange - scroller.q > 0) && (scroller.q >= minimumRange))
                val needsVertical = (scroller.t)
                if ((needsVertical) || (scroller.u)) {
                    if (needsVertical) {
                        val visibleHeight = scroller.r.toFloat()
                        // With r 1000, offset 500 and range 4000, l is (500+500)*1000/4000 = 250
                        // and k is min(1000, 1000000/4000) = 250.
                        scroller.l = (((visibleHeight / 2.0f + verticalOffset) * visibleHeight) / verticalRange).toInt()
                        scroller.k = Math.min((scroller.r), ((scroller.r * scroller.r) / verticalRange))
                    }
                    if (scroller.u) {
                        val visibleWidth = scroller.q.toFloat()
                        scroller.o = (((visibleWidth / 2.0f + horizontalOffset) * visibleWidth) / horizontalRange).toInt()
                        scroller.n = Math.min((scroller.q), ((scroller.q * scroller.q) / horizontalRange))
                    }
                    // f(1) runs only while v is 0 or 1, and f(0) below runs only when v is not
                    // already 0.
                    if ((scroller.v == 0) || (scroller.v == 1)) scroller.f(1)
                } else {
                    if (scroller.v != 0) scroller.f(0)
                }
            }
        }
    }
}
