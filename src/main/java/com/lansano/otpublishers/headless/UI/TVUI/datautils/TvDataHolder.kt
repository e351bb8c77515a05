package com.lansano.otpublishers.headless.UI.TVUI.datautils

/**
 * What the TV screens share while the consent UI shows: how the container opened (0 with the
 * banner, else on the preference center) and the banner's UI property.
 */
class TvDataHolder private constructor() {
    var initMode = 0
    var uiProperty: Any? = null

    companion object {
        private val instance = TvDataHolder()

        @JvmStatic
        fun getInstance(): TvDataHolder = instance
    }
}
