package Q

import android.view.Surface

/** The surfaces of back-stack entries, and the tracker told when one is released. */
class e(@JvmField val a: Tracker) {
    @JvmField
    val h = HashMap<m_2, Surface>()

    interface Tracker {
        fun d(released: Boolean)

        fun c()

        fun q(surface: Surface, released: Boolean)
    }
}
