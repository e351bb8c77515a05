/*
 * Collects view nodes that are visible, attached and not ignored and whose on-screen bounds
 * contain the point (touchX, touchY), appending each hit to hits as onEvent receives them. A
 * second constructor fills touchX and touchY from the State styleable attributes of an XML parser
 * instead of from coordinates.
 */
package app.telemetry

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.Xml
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.R
import java.util.ArrayList
import app.viewstate.ViewStateUtils

class ViewHitCollector(
    val hits: ArrayList<ViewNode>,
    var touchX: Int,
    var touchY: Int
) : app.telemetry.EventListener {

    constructor(context: Context, parser: XmlResourceParser) : this(
        hits = ArrayList(),
        touchX = 0,
        touchY = -1
    ) {
        // Each attribute present is handled by its index: index 0 sets touchX and index 1 sets
        // touchY from resource ids, and an absent value keeps the previous one.
        val ta = context.obtainStyledAttributes(Xml.asAttributeSet(parser), R.styleable.State)
        val n = ta.indexCount
        for (i in 0 until n) {
            val attr = ta.getIndex(i)
            when (attr) {
                0 -> touchX = ta.getResourceId(attr, touchX)
                1 -> {
                    touchY = ta.getResourceId(attr, touchY)
                    val typeName = context.resources.getResourceTypeName(touchY)
                    context.resources.getResourceName(touchY)
                    if ("layout" == typeName) {
                        ConstraintSet().clone(LayoutInflater.from(context).inflate(touchY, null) as ConstraintLayout)
                    }
                }
            }
        }
        ta.recycle()
    }

    override fun onEvent(event: Any) {
        event as ViewNode
        if (!event.isVisible()) return
        val loc = IntArray(2)
        val target = event.view
        target.getLocationOnScreen(loc)
        val w = target.width
        val h = target.height
        val left = loc[0]
        val top = loc[1]
        // Bounds are inclusive on both edges: with left 100 and width 50, touchX 100 and 150 both
        // hit, while 151 misses.
        if (touchX < left || touchX > left + w) return
        if (touchY < top || touchY > top + h) return
        if (target.isAttachedToWindow && !ViewStateUtils.isIgnored(target)) {
            hits.add(event)
        }
    }
}
