package com.lansano.otpublishers.headless.UI.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/**
 * The state of an SDK list screen that the merged tasks read: m is the selected item, f the consent SDK
 * (PreferenceCenterViewModel is the SDK list's one).
 */
open class d_2(application: Application) : AndroidViewModel(application) {
    var m: Any? = null
    var f: OTPublishersHeadlessSDK? = null
}
