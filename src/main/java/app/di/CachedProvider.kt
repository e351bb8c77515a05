package app.di

import app.inject.InstanceSource

/** Supplies what [source] supplies, made once and kept (a plain value supplies itself). */
class CachedProvider private constructor(private val source: Any) : InstanceSource<Any?> {
    private val value by lazy { if (source is InstanceSource<*>) source.get() else source }

    override fun get(): Any? = value

    companion object {
        @JvmStatic
        fun of(source: Any): InstanceSource<Any?> = CachedProvider(source)
    }
}
