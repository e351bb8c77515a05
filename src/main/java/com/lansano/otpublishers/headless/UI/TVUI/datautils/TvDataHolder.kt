package com.lansano.otpublishers.headless.UI.TVUI.datautils

import org.json.JSONObject

/**
 * What the TV screens share while the consent UI shows: how the container opened (0 with the
 * banner, else on the preference center), the banner's UI property and each parent group's
 * children's ids ([c]).
 */
class TvDataHolder private constructor() {
    var initMode = 0
    var uiProperty: Any? = null
    var c = JSONObject()

    companion object {
        private val instance = TvDataHolder()

        @JvmStatic
        fun getInstance(): TvDataHolder = instance

        /** [getInstance], under the name that the TV screens' checked-change listener calls. */
        @JvmStatic
        fun i(): TvDataHolder = instance
    }
}

/** The TV screens' shared data, under the name that their checked-change listener uses. */
typealias c_2 = TvDataHolder
