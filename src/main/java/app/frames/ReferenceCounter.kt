package app.frames

/** How many users hold a shared frame resource. */
class ReferenceCounter(@JvmField var count: Int = 0)
