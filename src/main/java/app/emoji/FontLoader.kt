package app.emoji

import android.content.Context
import android.net.Uri
import app.support.StateHolder

/**
 * Loads the emoji font once: [fetchFont] finds the font file, and the loaded typeface and metadata go to
 * [callback] (or the failure); [cleanUp] drops the callback.
 */
class FontLoader(@JvmField val context: Context, private val fetcher: () -> FontInfo) {
    @JvmField
    val lock = Any()

    @JvmField
    var callback: Callback? = null

    /** A fetched font: its result code (0 = found) and file. */
    class FontInfo(@JvmField val resultCode: Int, @JvmField val uri: Uri?)

    interface Callback {
        fun onLoaded(state: StateHolder)

        fun onFailed(error: Throwable)
    }

    fun fetchFont(): FontInfo = fetcher()

    fun cleanUp() {
        synchronized(lock) { callback = null }
    }
}
