package com.bumptech.glide

import android.content.Context
import android.net.ConnectivityManager
import app.telemetry.ColorProperty
import androidx.camera.core.impl.o
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty
import com.lansano.otpublishers.headless.cmp.ui.datamodels.CategoryData
import org.json.JSONObject
import userprefs.UserPreferences

/**
 * Base of the corner treatments that e.z returns, with the consent SDK's helpers for its
 * preferences and for reading UI elements from its JSON data.
 */
open class d_2 {
    companion object {
        /** Stores [value] under [key] in the given preferences file. */
        @JvmStatic
        fun i(preferences: UserPreferences, key: String, value: String?) {
            preferences.getPreferences().edit().putString(key, value).apply()
        }

        /** True while the device has a connected network. */
        @JvmStatic
        fun j(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val info = manager?.activeNetworkInfo
            return info != null && info.isConnected
        }

        /** A button from its JSON; colorMode 11 takes the dark colours. */
        @JvmStatic
        fun l(buttonJson: JSONObject, colorMode: Int): ButtonProperty {
            val button = ButtonProperty()
            button.show = "true"
            button.text = buttonJson.optString("text")
            button.color = e.b(colorMode, buttonJson.optString("color"), buttonJson.optString("colorDark"))
            button.textColor = e.b(colorMode, buttonJson.optString("textColor"), buttonJson.optString("textColorDark"))
            button.borderRadius = buttonJson.optString("borderRadius")
            button.textStyle.fontSize = buttonJson.optString("fontSize")
            if (buttonJson.has("position")) button.position = buttonJson.optInt("position")
            return button
        }

        /** A text element from its JSON; it shows when it has text. */
        @JvmStatic
        fun p(textJson: JSONObject, colorMode: Int): ColorProperty = e(textJson, colorMode, false, null)

        /**
         * A text element from its JSON, written into [into] or a new property. A link's text is
         * shown as a link ([isLink]) when the JSON does not say otherwise.
         */
        @JvmStatic
        fun e(textJson: JSONObject, colorMode: Int, isLink: Boolean, into: ColorProperty?): ColorProperty {
            val property = into ?: ColorProperty()
            property.text = textJson.optString("text")
            property.color = e.b(colorMode, textJson.optString("textColor"), textJson.optString("textColorDark"))
            property.textColor = property.color
            property.textAlignment = o.normalizedTextAlign(textJson.optString("textAlign"))
            property.textStyle.fontSize = textJson.optString("fontSize")
            val shown = textJson.optBoolean("show", isLink || !property.text.isNullOrEmpty())
            property.visible = shown.toString()
            property.show = shown.toString()
            property.visibility = if (shown) 0 else 8
            return property
        }

        /** A purpose group of the PC groups data. */
        @JvmStatic
        fun h(groupJson: JSONObject): CategoryData {
            val category = CategoryData()
            category.groupId = groupJson.optString("groupId")
            category.groupName = groupJson.optString("groupName")
            category.groupDescription = groupJson.optString("groupDescription")
            category.descriptionLegal = groupJson.optString("descriptionLegal")
            category.consentStatus = groupJson.optInt("consentStatus", -1)
            category.legIntStatus = groupJson.optInt("legIntStatus", -1)
            category.consentToggleStatus = groupJson.optInt("consentToggleStatus")
            return category
        }

        /** Whether debug logging is on. */
        @JvmStatic
        fun q(): Boolean = android.util.Log.isLoggable("Glide", android.util.Log.DEBUG)

        /** A country code in the form used as a key: upper case. */
        @JvmStatic
        fun L(code: String): String = code.uppercase(java.util.Locale.US)

        /** A failed result that carries [exception]. */
        @JvmStatic
        fun r(exception: Throwable): Any = Result.failure<Any?>(exception)
    }
}
