package render

import android.graphics.Matrix
import android.graphics.Rect

/** A light copy of one view for the screen recorder, taken from a pool (e.c0) and given back (e.d0). */
class ViewLight {
    var id: Long = 0L
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0
    var rotation: Float = 0f
    var backgroundColor: Int = 0
    var elevation: Float = 0f
    var clipChildren: Boolean = false
    var visible: Boolean = true
    var background: Any? = null
    var foreground: Any? = null
    var text: CharSequence? = null
    var hint: CharSequence? = null
    var contentDescription: CharSequence? = null
    var tag: Any? = null
    var drawTime: Long = -1L
    var layerType: Int = -1
    val children: MutableList<Any?> = ArrayList()
    var focused: Boolean = false
    var selected: Boolean = false
    var alpha: Float = 1f
    var pressed: Boolean = false
    var checked: Boolean = false
    var scrollable: Boolean = false
    var className: String? = null
    var resourceName: String? = null
    var recycled: Boolean = false
    var matrix: Matrix? = null
    var clipBounds: Rect? = null
    var translationX: Float = 0f
    var translationY: Float = 0f
    var parent: ViewLight? = null

    /** Instances kept for reuse. */
    class Pool(private val size: Int) {
        private val free = ArrayDeque<ViewLight>()

        @Synchronized
        fun acquire(factory: () -> ViewLight): ViewLight = free.removeLastOrNull() ?: factory()

        @Synchronized
        fun release(viewLight: ViewLight) {
            viewLight.recycled = true
            if (free.size < size) free.addLast(viewLight)
        }
    }

    companion object {
        @JvmField
        val POOL = Pool(256)

        @JvmField
        val FACTORY: () -> ViewLight = { ViewLight() }
    }
}
