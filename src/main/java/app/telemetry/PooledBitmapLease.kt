package app.telemetry

import android.graphics.Bitmap
import android.view.View
import androidx.collection.LruCache

/** A lease of the recorders' bitmap pool: a bitmap of a view's size, reused while it is not recycled. */
class PooledBitmapLease(val pool: LruCache<String, Bitmap>) {
    fun bitmapFor(view: View): Bitmap {
        val key = "${view.width}x${view.height}"
        return pool.get(key)?.takeUnless { it.isRecycled }
            ?: Bitmap.createBitmap(maxOf(1, view.width), maxOf(1, view.height), Bitmap.Config.ARGB_8888)
                .also { pool.put(key, it) }
    }

    class Pool(val pool: LruCache<String, Bitmap>) {
        fun acquire(): Any = PooledBitmapLease(pool)
    }
}
