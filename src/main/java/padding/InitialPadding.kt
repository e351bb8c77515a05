package padding

/** A view's padding before insets were applied, relative to its layout direction. */
class InitialPadding(@JvmField val start: Int, @JvmField val top: Int, @JvmField val end: Int, @JvmField val bottom: Int)
