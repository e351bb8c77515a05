package com.lansano.otpublishers.headless.UI.viewmodel

import androidx.lifecycle.ViewModel

/** The state of a vendor list screen that the merged tasks read: g is the selected item. */
open class e : ViewModel() {
    var g: Any? = null
}
