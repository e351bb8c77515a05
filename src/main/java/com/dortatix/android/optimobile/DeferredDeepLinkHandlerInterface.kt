package com.dortatix.android.optimobile

import android.content.Context

/** Hears how a deferred deep link was resolved: its url and, when found, the link. */
interface DeferredDeepLinkHandlerInterface {
    fun handle(context: Context, resolution: DeferredDeepLinkHelper.DeepLinkResolution, url: String, link: DeferredDeepLinkHelper.DeepLink?)
}
