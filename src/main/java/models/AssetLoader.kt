package models

import android.content.res.AssetManager
import java.io.InputStream

/** Loads assets of [manager] through the fetchers [factory] makes. */
class AssetLoader(private val kind: Int, private val manager: AssetManager?, private val factory: AssetFetcherFactory) : ModelLoader {
    override fun open(model: String): InputStream? = factory.openAssetFetcher(manager!!, model).loadData()
}
