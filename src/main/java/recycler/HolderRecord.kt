package recycler

import androidx.core.util.Pools
import layout.ItemInfo

/** What is known of an item across a layout: flags and its bounds before (pre) and after (post). */
class HolderRecord {
    @JvmField
    var flags = 0
    @JvmField
    var preInfo: ItemInfo? = null
    @JvmField
    var postInfo: ItemInfo? = null

    companion object {
        @JvmField
        val pool = Pools.SimplePool<HolderRecord>(20)

        @JvmStatic
        fun obtain(): HolderRecord = pool.acquire() ?: HolderRecord()
    }
}
