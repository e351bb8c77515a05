package widget

/** A page that shows a progress bar while it loads; binding is its LayoutBinding. */
class LoadingPage(@JvmField val binding: Any)
