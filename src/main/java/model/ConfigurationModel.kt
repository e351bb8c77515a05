package model

import org.json.JSONObject

/** The device data sent with the config request, and where the config lies. */
class ConfigurationModel : StoredModel {
    var os: String? = null
    var sdkVersion: String? = null
    var identifier: String? = null
    var city: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var ip: String? = null
    var language: String? = null
    var configUrl: String? = null

    override fun toJson(): JSONObject = JSONObject()
        .put("os", os).put("sdkVersion", sdkVersion).put("identifier", identifier).put("city", city)
        .put("longitude", longitude).put("latitude", latitude).put("ip", ip).put("language", language)
        .put("configUrl", configUrl)
}
