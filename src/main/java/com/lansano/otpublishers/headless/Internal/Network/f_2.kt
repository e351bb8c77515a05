package com.lansano.otpublishers.headless.Internal.Network

import android.content.Context
import android.net.Uri
import com.lansano.otpublishers.headless.Public.DataModel.SoltaRioParams
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.OTNetworkRequestCallback
import userprefs.UserPreferences

/** The non-CMP flow's request handler: it keeps the downloaded OT data and builds request URLs. */
class f_2(@JvmField val a: Context) {
    /** Stores the OT data of the non-CMP flow and tells [callback]. */
    fun h(
        domain: String?,
        otData: String,
        language: String?,
        region: String?,
        sdk: OTPublishersHeadlessSDK?,
        fromCache: Boolean,
        callback: OTNetworkRequestCallback? = null
    ) {
        UserPreferences(a, 0, "OTT_DEFAULT_USER").getPreferences().edit()
            .putString("OTT_DATA", otData)
            .putBoolean("OTT_OFFLINE_DATA_SET_FLAG", fromCache)
            .apply()
        callback?.onCompletion(true)
    }

    /** Kind 1: sends a consent-log payload to its API. */
    fun c(kind: Int, api: String?, payload: String?) {
        if (api.isNullOrEmpty() || payload == null) return
        app.http.PostJsonTask(app.http.HttpClientHolder.getInstance(), api, payload).execute()
    }

    companion object {
        /** [url] with the user's country and region as query parameters. */
        @JvmStatic
        fun b(url: String, params: SoltaRioParams): String = Uri.parse(url).buildUpon()
            .appendQueryParameter("countryCode", params.getOTCountryCode())
            .appendQueryParameter("regionCode", params.getOTRegionCode())
            .build().toString()
    }
}
