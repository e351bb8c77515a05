package app.gpp

import app.support.DispatchHandler
import org.json.JSONObject

/** The sensitive-data opt-out field of a US state's GPP section (eight categories, two bits each). */
object SensitiveDataEncoder {
    private val CATEGORIES = arrayOf("race", "religion", "health", "sexualOrientation", "immigration", "genetic", "biometric", "geolocation")

    /** Each category's opt-out value (see DispatchHandler.statusOf), all 0 unless sensitive-data processing applies. */
    @JvmStatic
    fun encode(general: JSONObject, categoryIds: JSONObject, handler: DispatchHandler): StringBuilder {
        val applicable = general.optBoolean("sensitiveDataProcessApplicable")
        val values = HashMap<String, Int>()
        CATEGORIES.forEachIndexed { index, category ->
            values["sdp${index + 1}"] = if (applicable) handler.statusOf(categoryIds.optString(category)) else 0
        }
        return DispatchHandler.joinValues(values, Array(CATEGORIES.size) { "sdp${it + 1}" })
    }
}
