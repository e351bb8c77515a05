package render

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.view.View
import app.direction.ViewProto
import app.telemetry.SdkUtils
import java.util.LinkedList

/**
 * A light copy of one view for the screen recorder (the session replay's "view light", also called ItemMask),
 * taken from a pool (e.c0) and given back (e.d0): its id and place in the tree, its bounds, its appearance (a
 * background colour, or an image named by its hash) and its text, masked where the masking rules say so.
 * The replay's parts use several names for one field: [x]/[left], [name]/[imageHash], [nameBytes]/[imageData],
 * [color]/[backgroundColor].
 */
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
    var text: String? = null
    var hint: String? = null
    var contentDescription: CharSequence? = null
    var tag: Any? = null
    var drawTime: Long = -1L
    var layerType: Int = -1
    val children: ArrayList<ViewLight> = ArrayList()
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

    var parentId: Long = -1L
    var previousId: Long = -1L
    var nextId: Long = -1L
    var position: Int = -1
    var clickable: Boolean = false
    var extendedFormat: Boolean? = null

    /** The image of the view, named by its hash; null for a view drawn as its background colour. */
    var name: String? = null
    var nameBytes: ByteArray? = null

    /** The window's label ("[window:0]" for the first phone window) and its index. */
    var label: String? = null
    var windowIndex: Int = 0

    /** Where the screenshot a renderer crops from starts, in the window. */
    var offsetX: Int = 0
    var offsetY: Int = 0
    var hidden: Boolean = false
    var ignored: Boolean = false
    var leavesFirst: Boolean? = null
    var isMasked: Boolean = false
    var skipAppearance: Boolean = false
    var useScaledBitmap: Boolean? = null
    var backgroundImage: Bitmap? = null
    var backgroundImageId: String? = null
    var capture: Capture? = null

    /** The view's text content as the masking rules left it. */
    var content: CharSequence? = null
    var changed: Boolean = false
    var flags: Any? = null
    /** The mask set on this view itself or its type (null: none), then the decision; [typeName] the rule that decided. */
    var instanceFlag: Boolean? = null
    var typeName: String? = null

    var x: Int
        get() = left
        set(value) {
            right += value - left
            left = value
        }

    var y: Int
        get() = top
        set(value) {
            bottom += value - top
            top = value
        }

    var width: Int
        get() = right - left
        set(value) {
            right = left + value
        }

    var height: Int
        get() = bottom - top
        set(value) {
            bottom = top + value
        }

    var color: Int
        get() = backgroundColor
        set(value) {
            backgroundColor = value
        }

    var imageHash: String?
        get() = name
        set(value) {
            name = value
        }

    var imageData: ByteArray?
        get() = nameBytes
        set(value) {
            nameBytes = value
        }

    /** What makes the view look as it does; a frame reports a view again when this changes. */
    fun state(): Any? = background

    /** Pushes this view and its descendants, so the topmost (last drawn) view is found first. */
    fun collectInto(stack: LinkedList<ViewLight>) {
        stack.push(this)
        for (child in children) {
            child.collectInto(stack)
        }
    }

    fun toProtoView(): ViewProto = SdkUtils.toViewProto(this)

    override fun toString(): String =
        "ViewLight(id=$id, label=$label, x=$x, y=$y, width=$width, height=$height, text=$text, ${if (isMasked) "masked" else "unmasked"}${typeName?.let { " by $it" } ?: ""}, children=${children.size})"

    /** The view a renderer draws this item from, and the screenshot it crops. */
    class Capture(val view: View, val screenshot: Bitmap?)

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

        /** Gives a tree that no frame refers to any more back to the pool. */
        @JvmStatic
        fun recycleViewTree(root: ViewLight) {
            com.bumptech.glide.e.d0(root)
        }
    }
}
