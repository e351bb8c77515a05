package layout

/** Where an item's view was: its bounds before or after a layout. */
class ItemInfo(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
