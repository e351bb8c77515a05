package k2

import androidx.recyclerview.widget.RecyclerView

/**
 * The fast-scroll thumbs of [s] (a RecyclerView of [q] x [r] px): whether each bar is needed ([t] vertical, [u]
 * horizontal; only when the content is longer than the view and the view is at least [a] px), the vertical thumb's
 * centre [l] and height [k], the horizontal one's centre [o] and width [n], and the state [v] (0 hidden, 1 shown)
 * that [f] sets.
 */
class t_2(@JvmField val s: RecyclerView, @JvmField val a: Int) {
    @JvmField var r = 0
    @JvmField var q = 0
    @JvmField var t = false
    @JvmField var u = false
    @JvmField var l = 0
    @JvmField var k = 0
    @JvmField var o = 0
    @JvmField var n = 0
    @JvmField var v = 0

    fun f(state: Int) {
        v = state
        s.invalidate()
    }
}
