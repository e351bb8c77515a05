package com.dortatix.android.optimobile

import org.json.JSONObject

/** A push message: its id, title, text, data and the url it opens. */
class PushMessage(
    @JvmField val id: Int,
    @JvmField val title: String?,
    @JvmField val message: String?,
    @JvmField val data: JSONObject?,
    @JvmField val url: String?,
)
