package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.lansano.otpublishers.headless.Internal.Helper.ConsentGroupHelper
import com.lansano.otpublishers.headless.UI.DataModels.f_2
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/**
 * The state of an SDK list screen that the merged tasks read: m is the selected item, f the consent SDK
 * (PreferenceCenterViewModel is the SDK list's one).
 */
open class d_2(application: Application) : AndroidViewModel(application) {
    var m: Any? = null
    var f: OTPublishersHeadlessSDK? = null

    /** The listed SDKs (ClickDispatcher kind 9's "all" switch sets their consent). */
    @JvmField
    val t = MutableLiveData<List<f_2>>(emptyList())

    /** The listed SDKs' ids, and each SDK's group with those ids, as the "all" switch last set them. */
    @JvmField
    val p = ArrayList<String>()

    @JvmField
    val q = HashMap<String, List<String>>()

    /** The SDKs' groups. */
    @JvmField
    val n = ConsentGroupHelper(application)

    /** Shows the list again after its consents changed. */
    open fun d() {
        t.value = t.value
    }
}
