package models

import android.content.res.AssetManager

/** Makes a fetcher of an asset. */
interface AssetFetcherFactory {
    fun openAssetFetcher(manager: AssetManager, path: String): com.bumptech.glide.load.data.e
}
