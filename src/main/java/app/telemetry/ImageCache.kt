package app.telemetry

import androidx.collection.LruCache

/** The hashes of the images already handed on, most recent kept. */
class ImageCache(maxSize: Int) : LruCache<String, Boolean>(maxSize)
