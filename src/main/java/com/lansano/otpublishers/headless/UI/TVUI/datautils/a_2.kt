package com.lansano.otpublishers.headless.UI.TVUI.datautils

import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.consent2.EventSink
import app.consent2.SavedScroll
import app.dispatch.CacheHolder
import app.telemetry.SdkUtils
import app.timing.FrameTicker
import app.viewlight.ItemMask
import java.util.WeakHashMap

/**
 * Builds the session replay's tree of a window: one view light per shown view, with an id kept as long as
 * the view lives, its bounds in the window ([b]); then places it on the screen ([e]) and joins the
 * windows of a frame under one root of the screen's size ([c]). Text views bring their text and hint; an
 * edit text, and every view of a window masked as a whole, is marked masked.
 */
class a_2(
    val ticker: FrameTicker,
    val maskingEngine: SavedScroll?,
    val bitmapCache: EventSink,
    val imageCache: CacheHolder,
) {
    private val ids = WeakHashMap<View, Long>()

    /** Told of each view the tree is built of (the recorder gives scroll containers their scroll tracker). */
    var onView: ((View) -> Unit)? = null
    private var nextId = 1L

    fun isEnabled(): Boolean = true

    /** The tree of the window whose root view this is; forceMask marks all its views masked. */
    fun b(view: View, forceMask: Boolean): ItemMask {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        return build(view, forceMask, -1L, 0, location[0], location[1])
    }

    /** Moves a window's tree to the window's place on the screen. */
    fun e(tree: ItemMask, x: Int, y: Int) {
        tree.x += x
        tree.y += y
        for (child in tree.children) {
            e(child, x, y)
        }
    }

    /** The frame's root: the screen, with the windows' trees in drawing order. */
    fun c(trees: List<ItemMask>, screenSize: Point): ItemMask {
        val root = com.bumptech.glide.e.c0()
        root.id = ROOT_ID
        root.width = screenSize.x
        root.height = screenSize.y
        root.label = "[screen]"
        var previous = -1L
        for ((index, tree) in trees.withIndex()) {
            tree.parentId = ROOT_ID
            tree.position = index
            tree.previousId = previous
            tree.parent = root
            root.children.add(tree)
            previous = tree.id
        }
        for (index in 0 until root.children.size - 1) {
            root.children[index].nextId = root.children[index + 1].id
        }
        return root
    }

    private fun build(view: View, forceMask: Boolean, parentId: Long, position: Int, originX: Int, originY: Int): ItemMask {
        val node = com.bumptech.glide.e.c0()
        node.id = idOf(view)
        node.parentId = parentId
        node.position = position
        val location = IntArray(2)
        view.getLocationInWindow(location)
        node.x = location[0] - originX
        node.y = location[1] - originY
        node.width = view.width
        node.height = view.height
        node.alpha = view.alpha
        node.visible = view.visibility == View.VISIBLE
        node.clickable = view.isClickable
        node.className = view.javaClass.simpleName
        node.resourceName = SdkUtils.getViewResourceName(view, "null")
        node.elevation = view.elevation
        (view.background as? ColorDrawable)?.let { node.backgroundColor = it.color }
        // A window masked as a whole, and an edit text by its type, are masked whatever the rules say.
        node.instanceFlag = if (forceMask || view is EditText) true else null
        node.typeName = null
        node.isMasked = node.instanceFlag == true
        node.changed = maskingEngine?.canScroll(view) == true
        onView?.invoke(view)
        if (view is TextView) {
            node.text = view.text?.toString()
            node.hint = view.hint?.toString()
            node.content = view.text
        }
        if (view is ViewGroup && view !is WebView) {
            var previous: ItemMask? = null
            for (index in 0 until view.childCount) {
                val child = view.getChildAt(index)
                if (child.visibility == View.GONE) {
                    continue
                }
                val childNode = build(child, forceMask, node.id, node.children.size, originX, originY)
                childNode.parent = node
                previous?.let {
                    it.nextId = childNode.id
                    childNode.previousId = it.id
                }
                node.children.add(childNode)
                previous = childNode
            }
        }
        return node
    }

    private fun idOf(view: View): Long = synchronized(ids) { ids.getOrPut(view) { nextId++ } }

    companion object {
        const val ROOT_ID = 0L
    }
}
