package com.dortatix.android.main.sdk_configs.configs

import org.json.JSONObject

/** The SDK's mobile config, as fetched from the config CDN. */
class Configs(@JvmField val json: JSONObject) {
    /** The logging part: a() the remote log setting, b() whether only errors are logged. */
    class Logging(private val json: JSONObject?) {
        fun a(): JSONObject? = json?.optJSONObject("remote")

        fun b(): Boolean = json?.optBoolean("errorsOnly") ?: false
    }

    fun b() = Logging(json.optJSONObject("logging"))

    /** The tenant id. */
    fun e(): Int = json.optInt("tenantId")

    override fun toString() = json.toString()
}
