package viewcompat

import androidx.core.widget.NestedScrollView

/** Nested scrolling of [view] from API 35 on. */
class NestedScrollHelper(@JvmField val view: NestedScrollView)
