package foldables

import windowinfo.WindowLayoutInfo

/** Told of each new layout of the window's display features. */
fun interface WindowLayoutHandler {
    fun onLayoutInfoChanged(layoutInfo: WindowLayoutInfo)
}
