package com.lansano.otpublishers.headless.Public.DataModel

import android.graphics.Typeface
import android.graphics.drawable.Drawable

/**
 * The app's settings of the consent screens: the preference center's logo when the data is used offline, the app's
 * fonts by name, and whether the app's own UI may call the SDK's UI methods.
 */
class OTConfiguration {
    var pcLogo: Drawable? = null
    /** The banner's logo as the app gives it (shown instead of the data's logo URL). */
    var bannerLogo: Drawable? = null
    val otTypeFaceMap: MutableMap<String, Typeface> = HashMap()
    var syncOTUIWithBYOUIMethods: Boolean = false

    /** The app's font named [name], or null. */
    fun getOtTypeFaceMap(name: String?): Typeface? = otTypeFaceMap[name]

    fun issSncOTUIWithBYOUIMethodsEnabled(): Boolean = syncOTUIWithBYOUIMethods
}
