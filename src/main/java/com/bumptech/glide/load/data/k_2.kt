package com.bumptech.glide.load.data

import android.content.res.AssetManager
import java.io.InputStream

/** Fetches the asset at [path] from [manager] as a stream. */
class k_2(private val manager: AssetManager, private val path: String, private val kind: Int) : e {
    override fun loadData(): InputStream? = manager.open(path)
}
