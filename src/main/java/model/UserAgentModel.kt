package model

import org.json.JSONObject

/** The device's HTTP user agent. */
class UserAgentModel : StoredModel {
    var userAgent: String? = null

    override fun toJson(): JSONObject = JSONObject().put("userAgent", userAgent)
}
