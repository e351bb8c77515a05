package com.bumptech.glide.load.data

import java.io.InputStream

/** A fetcher of a resource's data. */
interface e {
    fun loadData(): InputStream?
}
