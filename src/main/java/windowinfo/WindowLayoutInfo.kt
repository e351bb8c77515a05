package windowinfo

/** The display features of a window, such as folds and hinges. */
class WindowLayoutInfo(@JvmField val displayFeatures: List<Any>)
