package app.adapter

/** How [Segment]s compare: with [ignoreCase], text segments compare without case. */
class CompareOptions(@JvmField val ignoreCase: Boolean = false)
