package app.loader

import android.content.Context

/** A loader of the image pipeline, built by a [LoaderFactory]. */
interface StreamDecoder

/** The image pipeline's registry of loaders, by model and data class. */
interface DecodeOptions {
    fun getLoader(modelClass: Class<*>, dataClass: Class<*>): StreamDecoder
}

/** Builds a loader from the registry. */
interface LoaderFactory {
    fun build(options: DecodeOptions): StreamDecoder
}

/** Loads raw resources by id: through [opener], or through another loader [delegate] of resource ids. */
class RawResourceLoader private constructor(
    @JvmField val context: Context,
    @JvmField val opener: RawResourceOpener<*>?,
    @JvmField val delegate: StreamDecoder?,
) : StreamDecoder {
    constructor(context: Context, opener: RawResourceOpener<*>) : this(context, opener, null)

    constructor(context: Context, delegate: StreamDecoder) : this(context, null, delegate)
}

/** Loads the resources of [context] named by URI; [kind] picks the resource's form. */
class ContextResourceLoader(@JvmField val context: Context, @JvmField val kind: Int) : StreamDecoder
