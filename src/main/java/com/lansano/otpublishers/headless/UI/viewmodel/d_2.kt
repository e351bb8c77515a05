package com.lansano.otpublishers.headless.UI.viewmodel

import androidx.lifecycle.ViewModel
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/** The state of an SDK list screen that the merged tasks read: m is the selected item, f the consent SDK. */
open class d_2 : ViewModel() {
    var m: Any? = null
    var f: OTPublishersHeadlessSDK? = null
}
