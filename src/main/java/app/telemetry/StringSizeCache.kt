/*
 * An LRU cache from strings to booleans; kind 0 weighs entries by key length, other kinds by
 * LruCache's default of 1.
 */
package app.telemetry

import androidx.collection.LruCache

internal class StringSizeCache(
    maxSize: Int,
    private val kind: Int
) : LruCache<String, Boolean>(maxSize) {


    override fun sizeOf(key: String, value: Boolean): Int{
        when(kind) {
            0 -> {
                // Two bytes per character plus 16; "abc" costs 22.
                val keySize = key.length * 2
                return keySize + 16
            }
            else ->{
                return super.sizeOf(key, value)
            }
        }
    }
}
