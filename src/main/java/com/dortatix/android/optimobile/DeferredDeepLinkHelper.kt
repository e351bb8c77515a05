package com.dortatix.android.optimobile

import org.json.JSONObject

/** Deferred deep links: how a link was resolved, and what it leads to. */
class DeferredDeepLinkHelper {
    /** How a deep link was resolved. */
    enum class DeepLinkResolution { LOOKUP_FAILED, LINK_NOT_FOUND, LINK_EXPIRED, LINK_LIMIT_EXCEEDED, LINK_MATCHED }

    /** The title and description of a deep link's content. */
    class Content(@JvmField val title: String?, @JvmField val description: String?)

    /** A resolved deep link: its content and its data. */
    class DeepLink(@JvmField val content: Content, @JvmField val data: JSONObject?)
}
