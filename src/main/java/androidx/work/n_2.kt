package androidx.work

import androidx.work.impl.utils.futures.SettableFuture

/** A coroutine job's result as a future ([a]); BannerCallback kind 13 settles [a] when the job completes. */
class n_2(@JvmField val a: SettableFuture<Any?>)
