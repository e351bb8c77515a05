package fetch

import model.LoadRequest

/**
 * Fetches a model's data from its source for a load job: the request in progress, the job's callback, and the
 * data kept to be written to the cache first.
 */
class SourceFetcher(
    @JvmField val helper: Helper,
    @JvmField val callback: Callback,
    @JvmField val originalKey: Any?
) {
    @JvmField
    var activeRequest: LoadRequest? = null
    @JvmField
    var cachedData: Any? = null

    /** What a load job hears from its fetchers. */
    interface Callback {
        fun onDataReady(sourceKey: Any?, data: Any?, fetcher: DataFetcher, dataSource: Any?, attemptedKey: Any?)

        fun onDataFailed(attemptedKey: Any?, e: Exception, fetcher: DataFetcher, dataSource: Any?)

        fun reschedule(reason: RunReason)
    }

    /** Fetches data; [c] is where the data comes from. */
    interface DataFetcher {
        fun c(): Any?
    }

    /** Whether data from a source is worth caching. */
    fun interface CacheStrategy {
        fun isCacheable(dataSource: Any?): Boolean
    }

    class Helper(@JvmField val cacheStrategy: CacheStrategy)
}
