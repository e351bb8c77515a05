package support

/** The views of a page's layout that the code touches. */
class LayoutBinding(@JvmField val progressBar: Any)
