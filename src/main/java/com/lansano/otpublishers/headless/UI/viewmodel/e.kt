package com.lansano.otpublishers.headless.UI.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/** The state of a vendor list screen that the merged tasks read: g is the selected item. */
open class e : ViewModel() {
    var g: Any? = null

    /** The consent SDK the "all" switch (ClickDispatcher kind 10) sets the vendors' consent with. */
    var h: OTPublishersHeadlessSDK? = null

    /** The listed vendors' type ("iab", "google" or "general"). */
    @JvmField
    val l = MutableLiveData("iab")

    /** Shows the list again after its consents changed. */
    open fun f() {
        l.value = l.value
    }
}
