package com.lansano.otpublishers.headless.UI.fragment

/** What the banner does once it is resumed, when a data callback came while it was not. */
enum class j_2 {
    SHOW_ERROR_DIALOG,
    SHOW_VENDOR_LIST
}
