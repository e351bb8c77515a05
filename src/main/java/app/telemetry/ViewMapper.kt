/*
 * Single-argument lambdas that turn one value into display text or a view property. Most cast
 * their argument to the type they expect, so any other type throws ClassCastException.
 * viewToChildren is the only recursive one and walks the view tree itself.
 */
@file:JvmName("ViewMapper")

package app.telemetry

import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.customvar.CustomVar
import app.nodes.NodeInfo
import app.nodes.ViewInfo

/**
 * For example, index 2, name "plan" and value "pro" give "[2] plan: pro".
 */
val entryToText: (Any?) -> Any = {
    val customVar = it as CustomVar
    "[${customVar.index}] ${customVar.name}: ${customVar.value}"
}

val entryToPair: (Any?) -> Any = {
    val entry = it as Map.Entry<*, *>
    "${entry.key as String}: ${entry.value as String}" // String format of k -> v
}

val nodeHasValue: (Any?) -> Any = {
    (it as ScrollBounds).scrollStrategy != null
}

val nodeHasValueAlt: (Any?) -> Any = {
    (it as ScrollBounds).scrollStrategy != null
}

// Collects the non-empty SurfaceViews of a view hierarchy
val viewToChildren: (View) -> List<View> = { view ->
    if (view is SurfaceView && view.width > 0 && view.height > 0) {
        com.bumptech.glide.c_2.H(view)
    } else {
        val viewGroup = view as? ViewGroup

        // Each child is walked recursively and the results are joined in child order. A view that
        // is neither a sized SurfaceView nor a ViewGroup yields an empty list.
        val children = viewGroup?.let { vg ->
            vg.children.flatMap(viewToChildren).toList()
        }

        children ?: emptyList()
    }
}

val entryToKeyValue: (Any?) -> Any? = {
    val entry = it as Map.Entry<*, *>
    "${entry.key as String}:${entry.value as String}" // String format of k:v
}

@JvmField
val viewScrollX: (Any?) -> Any = {
    (it as View).scrollX
}

@JvmField
val viewScrollY: (Any?) -> Any = {
    (it as View).scrollY
}

val nodeFlagValue: (Any?) -> Any = {
    (it as ScrollBounds).scrollable.value
}

val nodeTextValue: (Any?) -> Any? = {
    (it as ScrollBounds).textInfo.value
}

val viewInfoValue: (Any?) -> Any? = {
    (it as ViewInfo).value
}

val dashText: (Any?) -> Any = {
    "-"
}

val trueValue: (Any?) -> Any = {
    true
}

val nodeIdValue: (Any?) -> Any? = {
    (it as NodeInfo).id
}

val nodeNameValue: (Any?) -> Any? = {
    (it as NodeInfo).name
}

/**
 * Prints the byte as two unsigned hex digits: 10 gives "0a", 300 truncates to 44 and gives "2c",
 * and -1 gives "ff".
 */
val byteToHex: (Any?) -> Any = {
    "%02x".format((it as Number).toByte())
}

val viewClassName: (Any?) -> Any = {
    com.bumptech.glide.e.V(it as View, "AppBarLayout")
}
