package com.lansano.otpublishers.headless.UI.viewmodel

import androidx.lifecycle.ViewModel

/** The state of an SDK list screen that the merged tasks read: m is the selected item. */
open class d_2 : ViewModel() {
    var m: Any? = null
}
