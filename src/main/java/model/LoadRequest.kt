package model

import fetch.SourceFetcher

/** A model's load: the key of its source and the fetcher that loads it. */
class LoadRequest(@JvmField val sourceKey: Any?, @JvmField val fetcher: SourceFetcher.DataFetcher)
