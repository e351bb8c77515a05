/*
 * Takes a snapshot of device, app and screen properties once, when the bundle is built, and stores
 * them in fields and two JSON objects. Locale, time zone, flags and sizes are read only at
 * construction, so later changes are not reflected. Only sessionId, sessionIndex and the events
 * array are left to change afterwards.
 */
package app.telemetry

import app.R
import app.common.AppHelpers
import app.density.DensityConverter
import app.density.DeviceType
import app.flags.FeatureFlags
import app.util.ConsentMapUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal class DeviceInfoBundle(converter: DensityConverter) {
    /**
     * Tablet versus phone comes from a resource boolean, so it follows the configuration-qualified
     * resources.
     */
    val deviceType = if (converter.context.resources.getBoolean(R.bool.is_tablet)) DeviceType.TABLET else DeviceType.PHONE
    var sessionId: String? = null
    var sessionIndex = 0
    val appName = converter.appName()
    val locale = Locale.getDefault().toString()
    val packageName = converter.packageName()
    val installerId = converter.installerId()
    val timeZone = TimeZone.getDefault().id
    val sdkInfo = JSONObject().apply {
        // On a JSONException the error is logged and the object keeps whatever keys were already
        // put.
        try {
            put("sf", "release")
            put("an", converter.sdkInfoProvider.sdkInfo())
            put("st", "sdk-android")
        } catch (e: JSONException) {
            converter.logger.error("Failed to get Type Origin json for event.", e)
        }
    }
    val screenInfoJson = JSONObject().apply {
        converter.run {
            // The heatmap flag is read once, so the extra ratio and status-bar keys are present
            // only if it was enabled at construction.
            val useHeatmap = AppHelpers.isFeatureFlagEnabled(FeatureFlags.enabledFeatures, "heatmap")
            try {
                val portraitWidth = toDevicePixels(width)
                val portraitHeight = toDevicePixels(height)
                put("w", portraitWidth)
                put("h", portraitHeight)
                put("d", density)
                if (useHeatmap) {
                    // Height per 1000 of width, for example 2400 and 1080 give about 2222.2 before
                    // roundRatio.
                    put("ra", ConsentMapUtil.roundRatio(portraitHeight * 1000f / portraitWidth))
                    put("sbh", toDevicePixels(statusBarHeight))
                }
            } catch (e: JSONException) {
                logger.error("Failed to process device resolution for bundle.", e)
            }
        }
    }
    val events = JSONArray()
    /**
     * Epoch milliseconds at construction.
     */
    val createdAt = Date().time
}
